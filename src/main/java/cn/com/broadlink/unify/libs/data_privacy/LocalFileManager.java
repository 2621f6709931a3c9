/*
 * Builds paths under BLSettings.BASE_PATH and hands them to file helpers to create, delete, read
 * or size directories; init must run first to fill TEMP_PATH and CACHE_PATH.
 */
package cn.com.broadlink.unify.libs.data_privacy;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;

import java.io.File;

public class LocalFileManager {

    /**
     * Empty until init runs, then fixed from BASE_PATH at that moment, so later changes to
     * BASE_PATH don't reach it.
     */
    public static String TEMP_PATH = "";
    public static String CACHE_PATH = "";

    public static void init() {
        TEMP_PATH = BLSettings.BASE_PATH + "/temp";
        CACHE_PATH = BLSettings.BASE_PATH + "/cache";
        new File(TEMP_PATH).mkdirs();
        new File(CACHE_PATH).mkdirs();
    }

    /**
     * Joins with no separator, so path needs its own leading slash: "/logs" gives BASE_PATH +
     * "/logs".
     */
    public static String rootPath(String path){
        return BLSettings.BASE_PATH + path;
    }


    /**
     * File.mkdirs returns false when the directory already exists, not only on failure.
     */
    public static boolean mkdir(final String dir) {
        return new File(rootPath(dir)).mkdirs();
    }

    public static boolean cleanData(String dirName) {
        return BLFileUtils.deleteDir(rootPath(dirName));
    }

    public static String fileContent(String path) {
        return BLFileIOUtils.readFile2String(rootPath(path));
    }

    public static String getDirSize(String dir) {
        return BLFileUtils.getDirSize(rootPath(dir));
    }
}
