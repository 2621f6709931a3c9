package cn.com.broadlink.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Re-encodes pictures into new files in the temporary folder, in the format and quality of the
 * builder (defaults: JPEG, quality 80, ARGB_8888 pixels when decoding a file). The work runs on a
 * background thread; the listener is told on the main thread.
 */
public class TCompress {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final int mQuality;
    private final Bitmap.CompressFormat mFormat;
    private final Bitmap.Config mConfig;

    private TCompress(Builder builder) {
        mQuality = builder.mQuality;
        mFormat = builder.mFormat;
        mConfig = builder.mConfig;
    }

    /** Compresses the bitmap into a new file. */
    public void compressToFileAsync(Bitmap bitmap, OnCompressListener<File> listener) {
        EXECUTOR.execute(() -> deliver(listener, bitmap == null ? null : compressToFile(bitmap)));
    }

    /** Decodes the picture file with the builder's pixel config and compresses it into a new file. */
    public void compressToFileAsync(File file, OnCompressListener<File> listener) {
        EXECUTOR.execute(() -> {
            File result = null;
            if (file != null && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = mConfig;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap != null) {
                    result = compressToFile(bitmap);
                    bitmap.recycle();
                }
            }
            deliver(listener, result);
        });
    }

    private File compressToFile(Bitmap bitmap) {
        String suffix = mFormat == Bitmap.CompressFormat.PNG ? ".png" : mFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        try {
            File out = File.createTempFile("compress_", suffix);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                if (bitmap.compress(mFormat, mQuality, stream)) {
                    return out;
                }
            }
            out.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void deliver(OnCompressListener<File> listener, File file) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCompressFinish(file != null, file));
        }
    }

    public static class Builder {
        private int mQuality = 80;
        private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
        private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;

        /** 0 to 100; ignored by lossless formats. */
        public Builder setQuality(int quality) {
            mQuality = quality;
            return this;
        }

        public Builder setFormat(Bitmap.CompressFormat format) {
            mFormat = format;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            mConfig = config;
            return this;
        }

        public TCompress build() {
            return new TCompress(this);
        }
    }
}
