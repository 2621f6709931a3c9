/*
 * Glide target that shows a loaded bitmap in an ImageView. Once the view has a width and a ratio
 * is set, it resizes the view to keep that width, with a height derived from the width-to-height
 * ratio, and center-crops the image into it. When either is missing the bitmap is shown without
 * touching the layout. Loading, failure and clearing each empty the view first and then show the
 * placeholder or error drawable if one is given.
 */
package cn.com.broadlink.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 按固定宽高比显示图片
 */
public class ImageFixedRatioTarget extends CustomViewTarget<ImageView, Bitmap> {
    public static final String TAG = "ImageFixedRatioTarget";

    // 目标宽高比
    public float mWHRatio;
    public final ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    public ImageFixedRatioTarget(ImageView view) {
        super(view);
    }

    public ImageFixedRatioTarget(ImageView view, float whRatio) {
        super(view);
        mWHRatio = whRatio;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        int viewWidth = view.getWidth();
        // getWidth is 0 until the view has been laid out, so a request that completes before
        // layout takes this branch.
        if (viewWidth <= 0 || mWHRatio == 0) {
            BLLogUtils.e(TAG, "目标ImageView宽度不确定,无法计算适配图片的宽高值.");
            view.setImageBitmap(resource);
            return;
        }
        // The width stays and the height follows the ratio, rounded half up: width 1080 at ratio
        // 1.5 gives 720. With the one-argument constructor the ratio stays 0, and the bitmap is
        // then shown as above, without resizing the view.
        int newHeight = (int) (viewWidth / mWHRatio + 0.5f);

        // Expects the view to already have layout parameters, as it does once it sits in a parent.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int newWidth = viewWidth;
        lp.width = newWidth;
        lp.height = newHeight;
        view.setLayoutParams(lp);
        view.setScaleType(mScaleType);
        view.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(null);
        if (errorDrawable != null)
            view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceCleared(Drawable placeholder) {
        view.setImageDrawable(null);
    }

    @Override
    public void onResourceLoading(Drawable placeholder) {
        super.onResourceLoading(placeholder);
        view.setImageDrawable(null);
        if (placeholder != null)
            view.setImageDrawable(placeholder);
    }
}
