package cn.com.broadlink.unify.libs.data_logic.room;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.data_manager.IOnFamilySwitchListener;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

/**
 * Keeps the room cache in step with the current family: after init, every family switch starts
 * BLRoomSyncService, which reloads the new family's rooms and posts them.
 */
public class BLRoomAPI {

    public static IOnFamilySwitchListener mOnFamilySwitchListener = new IOnFamilySwitchListener() {
        @Override
        public void onSwitch(String familyId) {
            BLAppUtils.getApp().startService(BLRoomSyncService.getStartIntent(BLAppUtils.getApp()));
        }
    };

    public static void init() {
        BLFamilySwitchMonitor.registerFamilyListener(mOnFamilySwitchListener);
    }

    /**
     * Unregisters the listener that init registered.
     */
    public static void destroy() {
        BLFamilySwitchMonitor.unregisterFamilyListener(mOnFamilySwitchListener);
    }
}
