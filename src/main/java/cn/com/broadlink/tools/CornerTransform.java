/*
 * Glide bitmap transformation that clips an image to a rounded rectangle of a fixed pixel radius
 * and lets each corner stay square. Glide calls transform, which hands the bitmap to
 * roundedCorners: that converts it to an alpha-capable config if needed, draws it through a shader
 * into a pooled bitmap of the same size, then repaints the square corners. The radius and the four
 * corner flags together make up equals, hashCode and the disk cache key.
 */
package cn.com.broadlink.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import androidx.core.util.Preconditions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 圆角Glide图片转换
 */

public class CornerTransform extends BitmapTransformation {
    public static final String ID = "cn.com.broadlink.tools.CornerTransform";
    // 绘制位图时需要加锁的机型
    public static final Set<String> MODELS_REQUIRING_BITMAP_LOCK = new HashSet<>(Arrays.asList(
            "XT1085",
            "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097", "XT1098",
            "XT1031", "XT1028", "XT937C", "XT1032", "XT1008",
            "XT1033", "XT1035", "XT1034", "XT939G", "XT1039", "XT1040", "XT1042", "XT1045",
            "XT1063", "XT1064", "XT1068", "XT1069", "XT1072", "XT1077", "XT1078", "XT1079"));

    /**
     * Chosen once, when the class loads, from Build.MODEL: a ReentrantLock for a model in the set
     * above, otherwise a NoLock whose lock and unlock do nothing, so other devices draw without
     * waiting.
     */
    public static final Lock BITMAP_DRAWABLE_LOCK = MODELS_REQUIRING_BITMAP_LOCK.contains(Build.MODEL)
            ? new ReentrantLock() : new NoLock();

    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public final int roundingRadius;

    /**
     * All four flags start false, and a false flag means a square corner, so until setRounded is
     * called the output keeps the original rectangle outline.
     */
    public boolean topLeftRounded;
    public boolean topRightRounded;
    public boolean bottomLeftRounded;
    public boolean bottomRightRounded;

    /**
     * Create a new transformation.
     *
     * @param roundingRadius the radius of the corners of the rounded rectangle (in pixels)
     */
    public CornerTransform(int roundingRadius) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    private void clear(Canvas canvas) {
        canvas.setBitmap(null);
    }

    /**
     * Returns the input itself when its config already matches getAlphaSafeConfig; otherwise it
     * copies the input into a pooled bitmap of the same size, for example an RGB_565 image into
     * ARGB_8888. The caller must return that copy to the pool.
     */
    private static Bitmap getAlphaSafeBitmap(BitmapPool pool, Bitmap maybeAlphaSafe) {
        Bitmap.Config safeConfig = getAlphaSafeConfig(maybeAlphaSafe);
        if (safeConfig.equals(maybeAlphaSafe.getConfig())) {
            return maybeAlphaSafe;
        }

        Bitmap argbBitmap = pool.get(maybeAlphaSafe.getWidth(), maybeAlphaSafe.getHeight(), safeConfig);
        new Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0 /*left*/, 0 /*top*/, null /*paint*/);

        return argbBitmap;
    }

    private static Bitmap.Config getAlphaSafeConfig(Bitmap inBitmap) {
        // RGBA_F16 bitmaps keep their config, everything else uses ARGB_8888
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(inBitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }

    private Bitmap roundedCorners(BitmapPool pool, Bitmap inBitmap, int roundingRadius) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");

        // inConfig is the same config that toTransform ends up with, so result and the shader
        // source share a pixel format.
        Bitmap.Config inConfig = getAlphaSafeConfig(inBitmap);
        Bitmap toTransform = getAlphaSafeBitmap(pool, inBitmap);
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), inConfig);
        result.setHasAlpha(true);
        // CLAMP on both axes with the shader at the origin makes any shape drawn with this paint
        // show the source pixels at the same coordinates, which is what lets the square corners
        // below be patched back in.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        //绘制圆角矩形
        RectF rect = new RectF(0, 0, result.getWidth(), result.getHeight());
        BITMAP_DRAWABLE_LOCK.lock();
        try {
            Canvas canvas = new Canvas(result);
            // Wipes whatever the pooled bitmap held, so the area outside the rounded rectangle
            // ends up transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            canvas.drawRoundRect(rect, roundingRadius, roundingRadius, paint);//绘制圆角矩形

            // 不需要圆角的角用直角覆盖
            if (!topLeftRounded) {
                // Each patch is a radius-sized square filled through the same shader. With radius
                // 20 on a 100 by 80 image and only bottomRightRounded set, squares at (0,0),
                // (80,0) and (0,60) are redrawn, and only the bottom-right corner stays curved.
                canvas.drawRect(0, 0, roundingRadius, roundingRadius, paint);
            }
            if (!topRightRounded) {
                canvas.drawRect(rect.right - roundingRadius, 0, rect.right, roundingRadius, paint);
            }
            if (!bottomLeftRounded) {
                canvas.drawRect(0, rect.bottom - roundingRadius, roundingRadius, rect.bottom, paint);
            }
            if (!bottomRightRounded) {
                canvas.drawRect(rect.right - roundingRadius, rect.bottom - roundingRadius, rect.right, rect.bottom, paint);
            }

            clear(canvas);
        } finally {
            BITMAP_DRAWABLE_LOCK.unlock();
        }

        // Only the temporary alpha-safe copy goes back to the pool; inBitmap belongs to the caller
        // and is left alone.
        if (!toTransform.equals(inBitmap)) {
            pool.put(toTransform);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform
                && (((CornerTransform) o).roundingRadius == roundingRadius
                && ((CornerTransform) o).topLeftRounded == topLeftRounded
                && ((CornerTransform) o).topRightRounded == topRightRounded
                && ((CornerTransform) o).bottomLeftRounded == bottomLeftRounded
                && ((CornerTransform) o).bottomRightRounded == bottomRightRounded);
    }

    @Override
    public int hashCode() {
        // Combines the same five values that equals compares, plus the hash of ID, so equal
        // instances always hash alike.
        int result = Util.hashCode(bottomRightRounded);
        result = 31 * result + (bottomLeftRounded ? 1 : 0);
        result = 31 * result + (topRightRounded ? 1 : 0);
        result = 31 * result + (topLeftRounded ? 1 : 0);
        result = 31 * result + roundingRadius;
        result = 31 * result + ID.hashCode();
        return result;
    }

    /**
     * 设置4个角是否圆角
     *
     * @param topLeftRounded     左上圆角是否显示
     * @param topRightRounded    右上圆角是否显示
     * @param bottomLeftRounded  左下圆角是否显示
     * @param bottomRightRounded 右下圆角是否显示
     */
    public void setRounded(boolean topLeftRounded, boolean topRightRounded, boolean bottomLeftRounded, boolean bottomRightRounded) {
        // These flags feed equals, hashCode and updateDiskCacheKey, so set them before the
        // instance is used in a request, or its keys will no longer match earlier results.
        this.topLeftRounded = topLeftRounded;
        this.topRightRounded = topRightRounded;
        this.bottomLeftRounded = bottomLeftRounded;
        this.bottomRightRounded = bottomRightRounded;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result always has the input bitmap's size.
        return roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The radius is written as four big-endian bytes, so radius 16 adds 00 00 00 10. One byte
        // per corner flag follows, in top-left, top-right, bottom-left, bottom-right order.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);

        byte[] data = new byte[4];
        data[0] = (byte) (topLeftRounded ? 1 : 0);
        data[1] = (byte) (topRightRounded ? 1 : 0);
        data[2] = (byte) (bottomLeftRounded ? 1 : 0);
        data[3] = (byte) (bottomRightRounded ? 1 : 0);

        messageDigest.update(data);
    }

    /**
     * Lock used on devices outside the model set: lock, unlock and lockInterruptibly return at
     * once, and both tryLock forms report success.
     */
    public static final class NoLock implements Lock {
        @Override
        public void lock() {
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {
        }

        @Override
        public boolean tryLock() {
            return true;
        }

        @Override
        public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            return true;
        }

        @Override
        public void unlock() {
        }

        @Override
        public Condition newCondition() {
            throw new UnsupportedOperationException("Should not be called");
        }
    }

}
