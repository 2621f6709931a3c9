/*
 * Glide target that shows a loaded bitmap as a circle in an ImageView and can show a fixed
 * resource when loading fails. setResource wraps the bitmap in a RoundedBitmapDrawable marked
 * circular instead of setting the raw bitmap. onLoadFailed first lets the base class show Glide's
 * error drawable, then replaces it with errorId when one was given.
 */
package cn.com.broadlink.tool.libs.common.gilde;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CircularBitmapImageViewTarget extends BitmapImageViewTarget {
    public Context context;
    public ImageView imageView;
    /**
     * 0 means no fallback resource; the two-argument constructor leaves it at 0.
     */
    public int errorId;

    public CircularBitmapImageViewTarget(Context context, ImageView view) {
        super(view);
        this.context = context;
        this.imageView = view;
    }

    public CircularBitmapImageViewTarget(Context context, ImageView view, int errorId) {
        super(view);
        this.context = context;
        this.imageView = view;
        this.errorId = errorId;
    }

    @Override
    public void setResource(Bitmap resource) {
        // With a null context nothing is set, so the view keeps whatever it showed before.
        if (context != null) {
            Resources resources = context.getResources();
            //使用圆角锯齿处理工具类
            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(resources, resource);
            rbd.setCircular(true);

            imageView.setImageDrawable(rbd);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (errorId != 0) {
            imageView.setImageResource(errorId);
        }
    }
}
