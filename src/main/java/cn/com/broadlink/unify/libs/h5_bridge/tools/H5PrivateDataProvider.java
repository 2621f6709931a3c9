package cn.com.broadlink.unify.libs.h5_bridge.tools;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import java.io.File;

/**
 * Small data files that H5 pages keep on the phone, one file per name (usually a device id),
 * in the app's private "h5_private" folder.
 */
public class H5PrivateDataProvider {

    public static final String DIR = "/h5_private";

    private static volatile H5PrivateDataProvider mInstance;

    private H5PrivateDataProvider() {
    }

    public static H5PrivateDataProvider getInstance() {
        if (mInstance == null) {
            synchronized (H5PrivateDataProvider.class) {
                if (mInstance == null) {
                    mInstance = new H5PrivateDataProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * The stored text of the name, or null when nothing is stored.
     */
    public synchronized String readData(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(filePath(name));
        return file.exists() ? BLFileIOUtils.readFile2String(file.getPath()) : null;
    }

    /**
     * Replaces the stored text of the name; false when it could not be written.
     */
    public synchronized boolean writeData(String name, String data) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        new File(LocalFileManager.rootPath(DIR)).mkdirs();
        return BLFileIOUtils.writeFileFromString(filePath(name), data == null ? "" : data, false);
    }

    private String filePath(String name) {
        // The name becomes a single file name inside the folder, never a path out of it.
        return LocalFileManager.rootPath(DIR) + File.separator + name.replace('/', '_').replace('\\', '_');
    }
}
