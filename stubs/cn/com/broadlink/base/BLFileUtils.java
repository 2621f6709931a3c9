// Stand-in for the device maker's SDK file utilities.
package cn.com.broadlink.base;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** File reads and writes, and the parts of an IR code download URL. */
public final class BLFileUtils {
    private BLFileUtils() {
    }

    /** Writes the bytes over the file (parent folders made); false on failure. */
    public static boolean saveBytesToFile(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return false;
        }
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readFileBytes(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BLCommonTools.readAll(in);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    /** The "filekey" query parameter of a code URL (else "key"); null when absent. */
    public static String getFileKeyByUrlNew(String url) {
        Uri uri = Uri.parse(url);
        String key = uri.getQueryParameter("filekey");
        return key != null ? key : uri.getQueryParameter("key");
    }

    /** The "mtag" query parameter of a code URL, else the file extension of its path; never null. */
    public static String getMtagByUrlNew(String url) {
        Uri uri = Uri.parse(url);
        String mtag = uri.getQueryParameter("mtag");
        if (mtag != null) {
            return mtag;
        }
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
