// Stand-in for the device maker's SDK storage folders.
package cn.com.broadlink.base;

import java.io.File;

/**
 * Folders of the SDK's downloaded files, under the root set by {@link #init(String)} (BLLet.init
 * uses the app's files folder): product UI packages, device scripts, IR code files and temp files.
 */
public final class BLFileStorageUtils {
    public static String mBasePath;
    public static String mUIPath;
    public static String mScriptPath;
    public static String mIRCodeScriptPath;
    public static String mTempPath;

    private BLFileStorageUtils() {
    }

    /** Sets the folders under the root and makes them. */
    public static void init(String root) {
        mBasePath = root + File.separator + "let";
        mUIPath = mBasePath + File.separator + "drivers";
        mScriptPath = mBasePath + File.separator + "script";
        mIRCodeScriptPath = mBasePath + File.separator + "ircode";
        mTempPath = mBasePath + File.separator + "temp";
        for (String dir : new String[]{mUIPath, mScriptPath, mIRCodeScriptPath, mTempPath}) {
            new File(dir).mkdirs();
        }
    }

    /** UI folder of a product. */
    public static String getDefaultUIPath(String pid) {
        return mUIPath + File.separator + pid;
    }

    /** Script file of a product. */
    public static String getDefaultLuaScriptPath(String pid) {
        return mScriptPath + File.separator + pid + ".script";
    }
}
