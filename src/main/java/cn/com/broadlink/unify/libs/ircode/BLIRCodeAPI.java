package cn.com.broadlink.unify.libs.ircode;

import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.data_manager.IOnFamilySwitchListener;

/**
 * Entry of the IR code module. After init the IR code service follows the current family, so
 * its requests are made for the family the user switched to.
 */
public class BLIRCodeAPI {

    public static IOnFamilySwitchListener mOnFamilySwitchListener = new IOnFamilySwitchListener() {
        @Override
        public void onSwitch(String familyId) {
            BLIRCode.setFamilyId(familyId);
        }
    };

    /**
     * Registers the family listener; calling it again does not register it twice.
     */
    public static void init() {
        BLFamilySwitchMonitor.registerFamilyListener(mOnFamilySwitchListener);
    }
}
