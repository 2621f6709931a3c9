/*
 * Glide target that resizes an ImageView to the aspect ratio of a loaded GIF and then starts it. A
 * known view width wins: it is kept and the height follows from the GIF's intrinsic size. Only
 * when the width is unknown and the height is known is the height kept and the width derived. With
 * neither measured, the GIF is shown and started with the layout untouched. animatable tracks the
 * running drawable so lifecycle callbacks can start and stop it.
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
 * 自适应图片尺寸显示
 */
public class ImageGifSizeTarget extends CustomViewTarget<ImageView, GifDrawable> {
    public static final String TAG = "ImageGifSizeTarget";

    /**
     * FIT_XY unless the two-argument constructor supplies another scale type.
     */
    public ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
    public Animatable animatable;

    public ImageGifSizeTarget(ImageView view, ImageView.ScaleType scaleType) {
        super(view);
        mScaleType = scaleType;
    }

    public ImageGifSizeTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
        animatable = resource;
        int bitmapHeight = resource.getIntrinsicHeight();
        int bitmapWidth = resource.getIntrinsicWidth();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int newWidth, newHeight;
        if (viewHeight <= 0 && viewWidth <= 0) {
            BLLogUtils.e(TAG, "目标ImageView宽度和高度都不确定,无法计算适配图片的宽高值.");
            view.setImageDrawable(resource);
            resource.start();
            return;
        } else if ((viewHeight <= 0 && viewWidth > 0) || (viewHeight > 0 && viewWidth > 0)) {
            newWidth = viewWidth;
            newHeight = (int) ((1.0f * bitmapHeight / bitmapWidth) * newWidth + 0.5f);
        } else {
            // Only the height is known: a 400 by 300 GIF in a view 90 high gets width 90 / 0.75 +
            // 0.5, truncated to 120.
            newHeight = viewHeight;
            newWidth = (int) (newHeight / (1.0f * bitmapHeight / bitmapWidth) + 0.5f);
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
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
