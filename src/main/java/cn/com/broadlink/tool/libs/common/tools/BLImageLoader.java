package cn.com.broadlink.tool.libs.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.signature.ObjectKey;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;

/**
 * Starts Glide image loads. The model may be a url, a file path, a drawable resource id or
 * anything else Glide loads; a url without scheme (starting with "/") is taken relative to the
 * app's server ({@link AppServiceFactory#urlCorrect}). Callers chain placeholder/error/... and
 * call into().
 */
public final class BLImageLoader {

    private BLImageLoader() {
    }

    private static <T> RequestBuilder<T> model(RequestBuilder<T> builder, Object model) {
        if (model instanceof Integer) {
            return builder.load((Integer) model);
        }
        if (model instanceof String) {
            return builder.load(correct((String) model));
        }
        return builder.load(model);
    }

    private static String correct(String url) {
        if (url != null && url.startsWith("/") && AppServiceFactory.BASE_URL != null
                && !new java.io.File(url).exists()) {
            return AppServiceFactory.urlCorrect(url);
        }
        return url;
    }

    private static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** Loads the model as a drawable. */
    public static RequestBuilder<Drawable> load(Context context, Object model) {
        return model(with(context).asDrawable(), model);
    }

    /** Loads the model as a bitmap (GIFs show their first frame). */
    public static RequestBuilder<Bitmap> loadBitmap(Context context, Object model) {
        return model(with(context).asBitmap(), model);
    }

    /**
     * Loads a family's icon as a bitmap; the family id is part of the cache key, so each family
     * keeps its own cached icon.
     */
    public static RequestBuilder<Bitmap> loadBitmap(Context context, String familyId, Object model) {
        return loadBitmap(context, model).signature(new ObjectKey(String.valueOf(familyId)));
    }

    /** Loads an animated GIF (file, url or resource id). */
    public static RequestBuilder<GifDrawable> loadLocalGif(Context context, Object model) {
        return model(with(context).asGif(), model);
    }
}
