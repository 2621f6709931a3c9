package cn.com.broadlink.unify.libs.h5_bridge.tools;

import cn.com.broadlink.unify.libs.h5_bridge.IDeviceJSBridger;
import cn.com.broadlink.unify.libs.h5_bridge.IFamilyJSBridger;
import cn.com.broadlink.unify.libs.h5_bridge.IRoomJSBridger;
import cn.com.broadlink.unify.libs.h5_bridge.ISceneJSBridger;

/**
 * Where the H5 bridge finds the app's data for device pages. The app registers one bridger of
 * each kind at start-up; every container instance then hands out the same registered bridgers.
 * A kind that was never registered answers null.
 */
public class BLJSBridgeContainer {

    private static volatile IDeviceJSBridger sDeviceJSBridger;

    private static volatile IRoomJSBridger sRoomJSBridger;

    private static volatile ISceneJSBridger sSceneJSBridger;

    private static volatile IFamilyJSBridger sFamilyJSBridger;

    /**
     * Registers the bridgers; a null argument leaves that kind as it was.
     */
    public static void register(IDeviceJSBridger deviceJSBridger, IRoomJSBridger roomJSBridger,
                                ISceneJSBridger sceneJSBridger, IFamilyJSBridger familyJSBridger) {
        if (deviceJSBridger != null) {
            sDeviceJSBridger = deviceJSBridger;
        }
        if (roomJSBridger != null) {
            sRoomJSBridger = roomJSBridger;
        }
        if (sceneJSBridger != null) {
            sSceneJSBridger = sceneJSBridger;
        }
        if (familyJSBridger != null) {
            sFamilyJSBridger = familyJSBridger;
        }
    }

    public IDeviceJSBridger getDeviceJSBridger() {
        return sDeviceJSBridger;
    }

    public IRoomJSBridger getRoomBridger() {
        return sRoomJSBridger;
    }

    public ISceneJSBridger getSceneJSBridger() {
        return sSceneJSBridger;
    }

    public IFamilyJSBridger getFamilyJsBridger() {
        return sFamilyJSBridger;
    }
}
