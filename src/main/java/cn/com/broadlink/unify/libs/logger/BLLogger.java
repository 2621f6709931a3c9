package cn.com.broadlink.unify.libs.logger;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

/**
 * The app's log: writes to the Android log and, while saving is on (debug mode), also to the
 * day's log file through {@link LogFileManager}.
 */
public final class BLLogger {

    private static volatile boolean mSaveLog;

    private BLLogger() {
    }

    /**
     * Turns writing the log to files on or off.
     */
    public static void setSaveLog(boolean saveLog) {
        mSaveLog = saveLog;
    }

    public static void i(String tag, String msg) {
        BLLogUtils.i(tag, msg);
        if (mSaveLog) {
            LogFileManager.getInstance().saveLog(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        BLLogUtils.e(tag, msg, throwable);
        if (mSaveLog) {
            LogFileManager.getInstance().saveLog(tag, msg, throwable);
        }
    }
}
