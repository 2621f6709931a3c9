package cn.com.broadlink.tool.libs.common.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and folder operations: copy, move, delete, sizes, assets and zip archives.
 */
public final class BLFileUtils {

    private static final String TAG = "BLFileUtils";

    private BLFileUtils() {
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** The UTF-8 text of an asset, or null when it cannot be read. */
    public static String readAssetsFile(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(BLFileIOUtils.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            BLLogUtils.e(TAG, "asset " + assetPath + ": " + e.getMessage());
            return null;
        }
    }

    /** Copies an asset to destPath (replacing it). */
    public static boolean copyAssertFile(Context context, String assetPath, String destPath) {
        try {
            return BLFileIOUtils.writeFileFromIS(destPath, context.getAssets().open(assetPath));
        } catch (IOException e) {
            BLLogUtils.e(TAG, "asset " + assetPath + ": " + e.getMessage());
            return false;
        }
    }

    /** Copies a file to destPath (replacing it). */
    public static boolean copyFile(String srcPath, String destPath) {
        try {
            return BLFileIOUtils.writeFileFromIS(destPath, new FileInputStream(srcPath));
        } catch (IOException e) {
            BLLogUtils.e(TAG, "copy " + srcPath + ": " + e.getMessage());
            return false;
        }
    }

    /** Moves a file, copying and deleting when a rename is not possible. */
    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return true;
        }
        return copyFile(src.getPath(), dest.getPath()) && src.delete();
    }

    /** Deletes a file; true when it is gone afterwards. */
    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /** Deletes a folder and everything in it; true when it is gone afterwards. */
    public static boolean deleteDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return true;
        }
        return deleteAllInDir(dirPath) && dir.delete();
    }

    /** Deletes everything inside a folder and keeps the folder. */
    public static boolean deleteAllInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                ok &= file.isDirectory() ? deleteDir(file.getPath()) : file.delete();
            }
        }
        return ok;
    }

    /** Deletes the plain files directly inside a folder; sub-folders stay. */
    public static boolean deleteFilesInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    ok &= file.delete();
                }
            }
        }
        return ok;
    }

    /** Writes the bytes to the file (replacing it). */
    public static boolean saveBytesToFile(byte[] bytes, File file) {
        return file != null && BLFileIOUtils.writeFileFromBytesByStream(file.getPath(), bytes);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFileBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BLFileIOUtils.readAll(in);
        } catch (IOException e) {
            BLLogUtils.e(TAG, "read " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The file's length in bytes, or -1 when it is not a file. */
    public static long getFileLength(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        return file != null && file.isFile() ? file.length() : -1;
    }

    /** Total size of a folder's files, as readable text (e.g. "1.50MB"). */
    public static String getDirSize(String dirPath) {
        return byte2FitMemorySize(dirLength(dirPath == null ? null : new File(dirPath)));
    }

    private static long dirLength(File dir) {
        long total = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.isDirectory() ? dirLength(file) : file.length();
            }
        }
        return total;
    }

    /** A byte count as readable text with two decimals: B, KB, MB or GB. */
    public static String byte2FitMemorySize(long byteNum) {
        if (byteNum < 0) {
            return "0B";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteNum);
        } else if (byteNum < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteNum / (1024d * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", byteNum / (1024d * 1024 * 1024));
    }

    /** The extension (without the dot) of the file's name, or "". */
    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getName());
    }

    /** The extension (without the dot) of the path's last name, or "". */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return "";
        }
        int dot = filePath.lastIndexOf('.');
        int sep = filePath.lastIndexOf(File.separatorChar);
        return dot == -1 || sep >= dot ? "" : filePath.substring(dot + 1);
    }

    /** The "mkey" query value of a file url, or "". */
    public static String getFileKeyByUrlNew(String url) {
        return queryValue(url, "mkey");
    }

    /** The "mtag" query value of a file url, or "". */
    public static String getMtagByUrlNew(String url) {
        return queryValue(url, "mtag");
    }

    private static String queryValue(String url, String name) {
        if (url == null) {
            return "";
        }
        String value = Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    /** Unpacks a zip archive into destDir; entries that would leave destDir are skipped. */
    public static boolean upZipFile(File zipFile, String destDir) {
        File root = new File(destDir);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (java.io.OutputStream os = new java.io.FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = zin.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            BLLogUtils.e(TAG, "unzip " + zipFile + ": " + e.getMessage());
            return false;
        }
    }
}
