package cn.com.broadlink.tool.libs.common.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts on the main thread; callable from any thread.
 */
public final class BLToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    private BLToastUtils() {
    }

    /** Shows the text; an empty or null text shows nothing. A new toast replaces the one showing. */
    public static void show(final CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    /** Shows the string resource resId. */
    public static void show(int resId) {
        show(BLAppUtils.getApp().getText(resId));
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(BLAppUtils.getApp(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
