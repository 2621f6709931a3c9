package cn.com.broadlink.unify.libs.data_logic.scene;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.data_manager.IOnFamilySwitchListener;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

/**
 * Keeps the scene cache in step with the current family: after init, every family switch starts
 * BLSceneSyncService, which reloads the new family's scenes and posts them.
 */
public class BLSceneAPI {

    public static IOnFamilySwitchListener mOnFamilySwitchListener = new IOnFamilySwitchListener() {
        @Override
        public void onSwitch(String familyId) {
            BLAppUtils.getApp().startService(BLSceneSyncService.getStartIntent(BLAppUtils.getApp()));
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
