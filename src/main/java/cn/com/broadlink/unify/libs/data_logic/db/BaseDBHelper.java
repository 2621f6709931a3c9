package cn.com.broadlink.unify.libs.data_logic.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Base of the table helpers: gives them the application's open database helper of the class they
 * were built with. OpenHelperManager keeps one helper instance per process.
 */
public class BaseDBHelper {

    private final Class<? extends AppDBHelper> mHelperClass;

    public BaseDBHelper(Class<? extends AppDBHelper> helperClass) {
        mHelperClass = helperClass;
    }

    /**
     * The shared open helper; DAOs are built on its connection source.
     */
    public AppDBHelper getHelper() {
        return OpenHelperManager.getHelper(BLAppUtils.getApp(), mHelperClass);
    }
}
