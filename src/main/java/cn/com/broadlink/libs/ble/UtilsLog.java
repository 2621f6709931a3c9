/*
 * Sends messages to android.util.Log only when the switch for their severity is on. Each of the
 * four severities has its own public static switch, and all four start as true. The one-argument
 * overloads forward to the two-argument ones with the fixed TAG. setLoggerLevel resets all four
 * switches at once from a single number.
 */
package cn.com.broadlink.libs.ble;

import android.util.Log;

public final class UtilsLog {
    public static final String TAG = "BLLogUtils";
    /**
     * These switches are public and mutable, so code can also flip them directly, without calling
     * setLoggerLevel.
     */
    public static boolean DEBUG = true;
    public static boolean INFO = true;
    public static boolean WARN = true;
    public static boolean ERROR = true;

    /**
     * Each switch turns on once level reaches its threshold, so a higher level enables more
     * output. For example, level 2 sets DEBUG and INFO to true and WARN and ERROR to false; 0 or
     * less turns all four off, and 4 or more turns all on.
     */
    public static void setLoggerLevel(int level) {
        DEBUG = level >= 1;
        INFO = level >= 2;
        WARN = level >= 3;
        ERROR = level >= 4;
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void e(String tag, String message) {
        if (ERROR) {
            Log.e(tag, message);
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void i(String tag, String message) {
        if (INFO) {
            Log.i(tag, message);
        }
    }

    public static void i(String message) {
        i(TAG, message);
    }

    public static void w(String tag, String message) {
        if (WARN) {
            Log.w(tag, message);
        }
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (ERROR) {
            // Passing the throwable makes Log append its stack trace to the message.
            Log.e(tag, message, throwable);
        }
    }
}
