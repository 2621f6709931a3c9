/*
 * Animated variant of the fixed-ratio target: the loaded GIF keeps the view's width, gets a height
 * of width divided by the ratio, is center-cropped and started. A ratio of zero or below, or an
 * unmeasured view, leaves the layout alone but still starts the GIF. The current drawable is held
 * in animatable so onStart and onStop can resume and pause it with the host lifecycle; clearing,
 * failing or a new load drop it.
 */
package cn.com.broadlink.tools;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 按固定宽高比显示图片
 */
public class ImageGifFixedRatioTarget extends CustomViewTarget<ImageView, GifDrawable> {
    public static final String TAG = "ImageGifFixedRatioTarget";

    // 目标宽高比
    public float mWHRatio;
    public final ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    public Animatable animatable;

    public ImageGifFixedRatioTarget(ImageView view) {
        super(view);
    }

    public ImageGifFixedRatioTarget(ImageView view, float whRatio) {
        super(view);
        mWHRatio = whRatio;
    }

    @Override
    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
        // Stored before the size check so both branches leave the GIF under lifecycle control.
        animatable = resource;
        int viewWidth = view.getWidth();
        if (viewWidth <= 0 || mWHRatio <= 0) {
            BLLogUtils.e(TAG, "目标ImageView宽度不确定,无法计算适配图片的宽高值.");
            view.setImageDrawable(resource);
            resource.start();
            return;
        }
        // Width 600 at ratio 0.75 gives 600 / 0.75 + 0.5 = 800.5, truncated to 800.
        int newHeight = (int) (viewWidth / mWHRatio + 0.5f);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int newWidth = viewWidth;
        lp.width = newWidth;
        lp.height = newHeight;
        view.setLayoutParams(lp);
        view.setScaleType(mScaleType);
        view.setImageDrawable(resource);
        resource.start();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(null);
        animatable = null;
        if (errorDrawable != null)
            view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceCleared(Drawable placeholder) {
        // Stops the animation before releasing the reference, so a cleared GIF does not keep
        // running.
        if (animatable != null) {
            animatable.stop();
            animatable = null;
        }
        view.setImageDrawable(null);
    }

    @Override
    public void onResourceLoading(Drawable placeholder) {
        super.onResourceLoading(placeholder);
        view.setImageDrawable(null);
        // Forgets the previous GIF so a later onStart cannot restart it while the new one loads.
        animatable = null;
        if (placeholder != null)
            view.setImageDrawable(placeholder);
    }

    @Override
    public void onStart() {
        if (animatable != null)
            animatable.start();
    }

    @Override
    public void onStop() {
        if (animatable != null)
            animatable.stop();
    }
}
