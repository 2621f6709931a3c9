/*
 * Builds a virtual device entirely in memory and immediately hands it to IntoDeviceMainPageHelper
 * in VIRTUAL mode, so this activity sets no layout of its own. createDevice picks the product id
 * from the app's configuration when one is listed, and otherwise falls back to a built-in default
 * id. It also derives the MAC and the device type from the fixed id and the chosen product id,
 * then converts the result into endpoint info.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.os.Bundle;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.main.common.IntoDeviceMainPageHelper;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.h5_bridge.constants.DeviceModeConfig;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/device/virtualExperience")
public class VirtualDeviceExperienceActivity extends TitleActivity {

    /**
     * Fixed identifiers for the virtual device; the MAC is derived from this id.
     */
    private static final String DEVICE_VIRTUAL_DID         = "00000000000000000000123456789000";
    private static final String DEVICE_VIRTUAL_KEY         = "00000000000000000000000000000000";
    private static final String DEVICE_VIRTUAL_DEFAULT_PID = "0000000000000000000000008f600000";


    private BLEndpointInfo createDevice(){
        // The first configured product id wins, and any later entries are ignored.
        String pid = !AppFunctionConfigs.virtualExperience.isEmpty()?AppFunctionConfigs.virtualExperience.get(0):DEVICE_VIRTUAL_DEFAULT_PID;
        BLDNADevice device = new BLDNADevice();
        device.setDid(DEVICE_VIRTUAL_DID);
        device.setPid(pid);
        device.setMac(EndpointUtils.did2mac(DEVICE_VIRTUAL_DID));
        device.setKey(DEVICE_VIRTUAL_KEY);
        // EndpointUtils.pid2type returns a wider type that is narrowed to int for setType.
        device.setType((int) EndpointUtils.pid2type(pid));
        // The last two arguments are passed as null.
        return EndpointUtils.device2EndpointInfo(device, null,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation starts during onCreate, with no user action needed.
        new IntoDeviceMainPageHelper(this).navigation(createDevice(), DeviceModeConfig.DeviceType.VIRTUAL);
    }
}
