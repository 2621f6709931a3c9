/*
 * Holds the app's service objects that Cordova plugins call into. Each one arrives as a plugin
 * message, and the message id picks which field it fills. Subclasses can use a field only after
 * its message has been sent.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppAppServiceByUI;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByDeviceH5;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppServiceByFunction;

import org.apache.cordova.CordovaPlugin;

public class CordovaPluginAppService extends CordovaPlugin {

    public IAppAppServiceByUI    mIAppAppServiceByUI;
    public IAppServiceByFunction mAppFunctionService;
    public IAppServiceByDeviceH5 mIAppServiceByDeviceH5;

    @Override
    public Object onMessage(String id, Object data) {
        // A data object of the wrong type makes the cast throw. The error is logged and the field
        // keeps its earlier value.
        try {
            if ("APP_FUNCTION".equals(id)) {
                mAppFunctionService = (IAppServiceByFunction) data;
            }else if("APP_UI_SERVICE".equals(id)){
                mIAppAppServiceByUI = (IAppAppServiceByUI) data;
            }else if("APP_DEVICE_H5".equals(id)){
                mIAppServiceByDeviceH5 = (IAppServiceByDeviceH5) data;
            }
        } catch (Exception e) {
            BLLogUtils.e("CordovaPluginAppService  register app service error !!!");
        }
        // Every message, matched or not, is still passed on to the base plugin.
        return super.onMessage(id, data);
    }
}
