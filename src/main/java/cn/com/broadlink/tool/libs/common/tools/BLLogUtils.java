/*
 * Forwards messages to android.util.Log at debug, info and error level, and drops them while one
 * shared static switch is off. The overloads without a tag pass TAG to the tagged ones. Each
 * message goes through String.valueOf, so a null message is logged as the text "null".
 */
package cn.com.broadlink.tool.libs.common.tools;

import android.util.Log;

/**
 * Log helper over {@link android.util.Log}. Calls without a tag use {@link #TAG}.
 */
public final class BLLogUtils {

    public static final String TAG = "BLLog";

    /**
     * Starts true, so logging stays on until setEnabled(false) is called.
     */
    private static boolean sEnabled = true;

    private BLLogUtils() {
    }

    /** Turns all logging of this helper on or off. */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
