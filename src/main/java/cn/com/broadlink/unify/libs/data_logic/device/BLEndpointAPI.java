/*
 * Connects the endpoint SDK to family changes: init configures the SDK helper and registers one
 * listener with the family switch monitor, and destroy tears the SDK helper down and unregisters
 * that same listener. On each family switch the listener reloads the SDK's device set from the
 * local database.
 */
package cn.com.broadlink.unify.libs.data_logic.device;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.data_manager.IOnFamilySwitchListener;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;

import java.util.List;

public class BLEndpointAPI {

    public static void init(ServiceBaseInfo info, BLConfigParam configParam) {
        BLEndpointSDKHelper.init(info, configParam);
        BLFamilySwitchMonitor.registerFamilyListener(mOnFamilySwitchListener);
    }

    /**
     * A single static instance, so the object unregistered in destroy is the one registered in
     * init.
     */
    public static IOnFamilySwitchListener mOnFamilySwitchListener = new IOnFamilySwitchListener() {
        @Override
        public void onSwitch(String familyId) {
            List<BLEndpointInfo> deviceInfos = new DBEndpointHelper(AppDBHelper.class).endpointInfoListForFamily(familyId);
            deviceInfos.addAll(new DBEndpointHelper(AppDBHelper.class).getUserShareEndpointInfo(BLAccountCacheHelper.userInfo().getUserId()));
            // Clearing before adding leaves the SDK with only the new family's endpoints plus the
            // current user's shared ones.
            BLEndpointSDKHelper.clearSDKDeviceCache();
            BLEndpointSDKHelper.addDevToNetWorkInit(deviceInfos);
        }
    };

    public static void destroy() {
        BLEndpointSDKHelper.destory();
        BLFamilySwitchMonitor.unregisterFamilyListener(mOnFamilySwitchListener);
    }
}
