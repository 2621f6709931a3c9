package cn.com.broadlink.tool.libs.common.ui;

import android.app.Application;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

/**
 * Base application: makes the app and its activities known to {@link BLAppUtils} and fills
 * {@link BLSettings}.
 */
public class BLBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BLAppUtils.init(this);
        BLSettings.init(this);
    }

    /** Closes every open activity, newest first. */
    public void exitApp() {
        BLAppUtils.finishAllActivities();
    }
}
