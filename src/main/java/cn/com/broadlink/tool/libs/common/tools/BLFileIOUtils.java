package cn.com.broadlink.tool.libs.common.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole files. Missing parent folders are created; failures are logged and
 * reported through the return value.
 */
public final class BLFileIOUtils {

    private static final String TAG = "BLFileIOUtils";

    private BLFileIOUtils() {
    }

    private static boolean prepare(File file) {
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** The file's UTF-8 text, or null when it cannot be read. */
    public static String readFile2String(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            BLLogUtils.e(TAG, "read " + filePath + ": " + e.getMessage());
            return null;
        }
    }

    /** Replaces the file's content with the UTF-8 text. */
    public static boolean writeFileFromString(String filePath, String content) {
        return writeFileFromString(filePath, content, false);
    }

    /** Writes the UTF-8 text, appending when append is set. A null text writes nothing and fails. */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        if (filePath == null || content == null) {
            return false;
        }
        return write(new File(filePath), content.getBytes(StandardCharsets.UTF_8), append);
    }

    /** Replaces the file's content with the bytes. */
    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        return filePath != null && bytes != null && write(new File(filePath), bytes, false);
    }

    /** Copies the stream into the file (replacing it) and closes the stream. */
    public static boolean writeFileFromIS(String filePath, InputStream is) {
        if (filePath == null || is == null) {
            return false;
        }
        File file = new File(filePath);
        try (InputStream in = is) {
            if (!prepare(file)) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file, false)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            BLLogUtils.e(TAG, "write " + filePath + ": " + e.getMessage());
            return false;
        }
    }

    private static boolean write(File file, byte[] bytes, boolean append) {
        if (!prepare(file)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            BLLogUtils.e(TAG, "write " + file + ": " + e.getMessage());
            return false;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
