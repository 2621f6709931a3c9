/*
 * Hands native service implementations to the Cordova plugins of one web view by broadcasting them
 * through its plugin manager. The constructor caches that manager; each setter posts one service
 * object under its own message id. Setters do nothing while the manager is null.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

import cn.com.broadlink.unify.libs.h5_bridge.service.IAppAppServiceByUI;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByDeviceH5;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByFunction;

import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebView;

public class BLH5AppServiceRegister {

    public PluginManager mPluginManager;

    public BLH5AppServiceRegister(SystemWebView webView) {
        mPluginManager = webView.getCordovaWebView().getPluginManager();
    }

    public void setAppFunction(IAppServiceByFunction appServiceByFunction) {
        if (mPluginManager != null) {
            // Cordova passes the id and object to each plugin's onMessage, so receivers must check
            // this exact id string.
            mPluginManager.postMessage("APP_FUNCTION", appServiceByFunction);
        }
    }

    public void setAppUI(IAppAppServiceByUI appServiceByUI) {
        if (mPluginManager != null) {
            mPluginManager.postMessage("APP_UI_SERVICE", appServiceByUI);
        }
    }

    public void setDeviceH5(IAppServiceByDeviceH5 appServiceByDeviceH5) {
        if (mPluginManager != null) {
            mPluginManager.postMessage("APP_DEVICE_H5", appServiceByDeviceH5);
        }
    }
}
