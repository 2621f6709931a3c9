/*
 * Glide target that resizes an ImageView to the aspect ratio of a loaded bitmap, using the
 * bitmap's pixel width and height. The view's width is kept when positive and the height is
 * derived from it; otherwise a positive height is kept and the width is derived. With neither
 * measured, the bitmap is shown as it is. The chosen scale type, FIT_XY by default, is applied
 * before the bitmap is set.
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
 * 自适应图片尺寸显示
 */
public class ImageSizeTarget extends CustomViewTarget<ImageView, Bitmap> {
    public static final String TAG = "ImageSizeTarget";

    public ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

    public ImageSizeTarget(ImageView view, ImageView.ScaleType scaleType) {
        super(view);
        mScaleType = scaleType;
    }

    public ImageSizeTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        int bitmapHeight = resource.getHeight();
        int bitmapWidth = resource.getWidth();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int newWidth, newHeight;
        if (viewHeight <= 0 && viewWidth <= 0) {
            BLLogUtils.e(TAG, "目标ImageView宽度和高度都不确定,无法计算适配图片的宽高值.");
            view.setImageBitmap(resource);
            return;
        } else if ((viewHeight <= 0 && viewWidth > 0) || (viewHeight > 0 && viewWidth > 0)) {
            newWidth = viewWidth;
            newHeight = (int) ((1.0f * bitmapHeight / bitmapWidth) * newWidth + 0.5f);
        } else {
            newHeight = viewHeight;
            newWidth = (int) (newHeight / (1.0f * bitmapHeight / bitmapWidth) + 0.5f);
        }

        // Assumes the view already has layout parameters, which it gets from its parent.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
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
