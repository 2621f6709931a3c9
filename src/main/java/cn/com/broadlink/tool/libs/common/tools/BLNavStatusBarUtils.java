package cn.com.broadlink.tool.libs.common.tools;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours and modes of the status and navigation bars.
 */
public final class BLNavStatusBarUtils {

    private BLNavStatusBarUtils() {
    }

    /** Dark status bar icons (for light bars) when light is set, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Sets the status bar to the colour value. */
    public static void setStatusBarIntColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Sets the status bar to the colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarIntColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** Hides the navigation bar; a swipe from the edge shows it for a while. */
    public static void setNavigationBarHide(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
