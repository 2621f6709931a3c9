/*
 * Shared constants for the file library: an intent extra key, a per-family storage path and
 * operation codes.
 */
package cn.com.broadlink.unify.app.file_lib.data;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;

import java.io.File;

public class FileLibraryConst {

    public static final String INTENT_DATA = "INTENT_DATA";

    /**
     * Built on each call from the current family ID as "<familyId>/FileLib/", so it follows a
     * family switch.
     */
    public static String RootPath() {
        return BLFamilyCacheHelper.curtFamilyID() + File.separator + "FileLib" + File.separator;
    }

    public static class FileOperation {
        public static final int COVER  = 0;
        public static final int REN    = 1;
        public static final int NORMAL = 2;
    }
}
