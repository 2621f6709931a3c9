/*
 * Takes two named calls from the web page through Cordova and passes the first argument of each to
 * the device-page service. That service reaches this plugin through the message handling it
 * inherits.
 */
package cn.com.broadlink.unify.libs.h5_bridge.jsbridge;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class BLIftttBridge extends CordovaPluginAppService {

    /**
     * js bridge method name
     */
    public static final String SAVE_SENE_CMDS      = "saveSceneCmds";
    public static final String SAVE_IFTTT_TRIGGER  = "saveIfttt";



    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // Returning null gives no opinion on bridge access, so Cordova falls back to its default
        // policy.
        return null;
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // A null action reports false. Every other action, known or not, reports true and never
        // answers the callback. A missing first argument makes getString throw JSONException to
        // Cordova.
        if (action == null) return false;
        switch (action) {
            case SAVE_SENE_CMDS:
                saveIftttCmds(args.getString(0));
                break;
            case SAVE_IFTTT_TRIGGER:
                saveIftttTrigger(args.getString(0));
                break;
        }
        return true;
    }

    /**
     * save action
     *
     * @param cmds
     */
    private void saveIftttCmds(String cmds) {
        // The device-page service must already have arrived in an "APP_DEVICE_H5" message, or this
        // field is still null.
        mIAppServiceByDeviceH5.deviceIftttParamSelected(cmds);
    }


    private void saveIftttTrigger(String trigger) {
        mIAppServiceByDeviceH5.deviceIftttTriggerSelected(trigger);
    }
}
