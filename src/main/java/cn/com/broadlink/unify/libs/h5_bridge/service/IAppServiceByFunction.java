package cn.com.broadlink.unify.libs.h5_bridge.service;

import android.content.Context;

import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;

/**
 * App functions an H5 page may use that do not depend on the screen.
 */
public interface IAppServiceByFunction {

    /**
     * The app's settings as a JSON object text (e.g. "vibrateEnable").
     */
    String getAppSetting();

    /**
     * Finds the phone's location and hands it to the callbacker as JSON text.
     */
    void gpsLocation(Context context, INativePageCallbacker callbacker);
}
