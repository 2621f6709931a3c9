// Stands in for uCrop's UCropActivity (uCrop is not served): crops at once, without a crop screen.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at EXTRA_INPUT_URI to the centre part of ratio EXTRA_ASPECT_RATIO_X:Y, scales
 * it down to fit EXTRA_MAX_SIZE_X x Y when those are given, writes it as JPEG to EXTRA_OUTPUT_URI
 * and finishes with RESULT_OK and that Uri under EXTRA_OUTPUT_URI; with RESULT_ERROR when the
 * picture cannot be read or written. The other options (toolbar look and such) have no screen to
 * apply to.
 */
public class UCropActivity extends Activity {
    private static final String PREFIX = "com.yalantis.ucrop.sample.";
    public static final String EXTRA_INPUT_URI = PREFIX + "InputUri";
    public static final String EXTRA_OUTPUT_URI = PREFIX + "OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = PREFIX + "AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = PREFIX + "AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = PREFIX + "MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = PREFIX + "MaxSizeY";
    public static final int RESULT_ERROR = 96;

    /** Larger pictures are read subsampled, so that a photo does not fill the memory. */
    private static final int MAX_DECODE_SIZE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        try {
            Bitmap source = decode(input);
            Bitmap cropped = crop(source, intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(EXTRA_MAX_SIZE_Y, 0));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.w("UCropActivity", "crop failed", e);
            setResult(RESULT_ERROR, new Intent().putExtra("error", e));
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + uri);
            }
            return bitmap;
        }
    }

    /**
     * Takes the largest centred part of the given ratio (the whole picture when a ratio side is not
     * positive), then scales it down to fit maxWidth x maxHeight when both are positive.
     */
    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                height = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return cropped;
    }
}
