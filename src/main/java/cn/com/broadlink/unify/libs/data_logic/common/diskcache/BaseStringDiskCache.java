package cn.com.broadlink.unify.libs.data_logic.common.diskcache;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A text kept in one file under the app's files folder ("diskcache" + the folder given to the
 * constructor + {@link #getFilePath()}). Reads and writes block: call them off the main thread.
 */
public abstract class BaseStringDiskCache {

    private final String mDir;

    /** dir: the cache's folder, e.g. "/tv". */
    public BaseStringDiskCache(String dir) {
        mDir = dir;
    }

    /** The file name inside the cache's folder; may change with the cache's owner. */
    public abstract String getFilePath();

    private File file() {
        File dir = new File(BLAppUtils.getApp().getFilesDir(), "diskcache" + mDir);
        return new File(dir, getFilePath());
    }

    /** The cached text, or null when nothing is cached or the file can't be read. */
    public synchronized String getData() {
        File file = file();
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the cached text; null deletes it. Returns whether it was written. */
    public synchronized boolean saveData(String data) {
        if (data == null) {
            return deleteData();
        }
        File file = file();
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the cached text. Returns whether nothing is cached afterwards. */
    public synchronized boolean deleteData() {
        File file = file();
        return !file.exists() || file.delete();
    }
}
