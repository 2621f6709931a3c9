/*
 * Appends timestamped log lines to one text file per day under the app's local logger folder. A
 * lazily created singleton sends every write through a synchronized saveLog, which builds the
 * line, adds the throwable's stack trace when one is given, and appends it to the file named after
 * today's date. Because of that lock, lines from different threads are written whole and one after
 * another.
 */
package cn.com.broadlink.unify.libs.logger;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 文件管理
 *
 */
public final class LogFileManager {

    public static final String BASE_PATH         = "/logger";
    public static final String PATH_CONFIG_FILE  = BASE_PATH + "/config.json";
    public static final String PATH_LOG          = BASE_PATH + "/log";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public volatile static LogFileManager mInstance;

    public static LogFileManager getInstance() {
        if (mInstance == null) {
            synchronized (LogFileManager.class) {
                if (mInstance == null) {
                    mInstance = new LogFileManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取日志路径
     */
    private String todayLogFilePath() {
        String today = BLDateUtils.getCurrentDate("yyyy-MM-dd");
        // A date formatted as yyyy-MM-dd gives <root>/logger/log/<date>.txt, so a new file starts
        // whenever the date changes.
        return LocalFileManager.rootPath(PATH_LOG) + File.separator + today + ".txt";
    }

    /**
     * 保存日志
     */
    public synchronized void saveLog(String tag, String msg, Throwable throwable) {
        StringBuffer sb = new StringBuffer();
        sb.append(BLDateUtils.getCurrentDate("HH:mm:ss"));
        sb.append(" ");
        sb.append(tag);
        sb.append(" ");
        sb.append(msg);
        sb.append("\n");
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Prints the throwable once; printStackTrace already includes each cause in turn until
            // the chain ends.
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            sb.append(writer);
        }

        // The true flag appends instead of overwriting, so all of a day's entries collect in the
        // same file.
        BLFileIOUtils.writeFileFromString(todayLogFilePath(), sb.toString(), true);
    }

    /**
     * 保存日志
     */
    public synchronized void saveLog(String tag, String msg) {
        saveLog(tag, msg, null);
    }
}
