package cn.com.broadlink.tool.libs.common.constants;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Screen sizes and the app's storage folder, filled by {@link #init} when the application starts
 * (BLBaseApplication).
 */
public final class BLSettings {

    /** Screen width in pixels. */
    public static int P_WIDTH;

    /** Screen height in pixels. */
    public static int P_HEIGHT;

    /** Status bar height in pixels. */
    public static int STATUS_HEIGHT;

    /** Root folder of the app's own files (external app folder when there is one). */
    public static String BASE_PATH;

    private BLSettings() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        P_WIDTH = dm.widthPixels;
        P_HEIGHT = dm.heightPixels;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        STATUS_HEIGHT = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        BASE_PATH = dir.getAbsolutePath();
    }
}
