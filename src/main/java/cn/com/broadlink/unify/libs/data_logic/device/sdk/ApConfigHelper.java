/*
 * Wraps BLLet.Controller calls for AP-mode configuration and for reading the AP list, and scans
 * for one device by did through the inherited startScanDevice. The apConfig overloads differ only
 * in how they build the SDK call, and each returns the SDK's result directly.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.content.Context;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ApConfigHelper extends NewDeviceProber {

    /**
     * Takes the config protocol from an SDKProperties built on the given context, and passes null
     * for the last two arguments.
     */
    public BLAPConfigResult apConfig(Context context, String ssid, String password, int type) {
        return BLLet.Controller.deviceAPConfig(ssid, password, type, new SDKProperties(context).apConfigProtocol(),
                null, null);
    }

    /**
     * Passes a fixed protocol value of 1 plus the caller's region, instead of reading the protocol
     * from SDKProperties.
     */
    public BLAPConfigResult apConfig(String ssid, String password, int type, String region) {
        return BLLet.Controller.deviceAPConfig(ssid, password, type, 1, region, null);
    }

    /**
     * Serializes info's public fields to JSON with fastjson and logs the result, then sends it
     * with the gateway did and a fixed 5000 argument.
     */
    public BLAPConfigResult apConfig(String ssid, String password, String gwDid, BLAPConfigInfo info) {
        String json = JSON.toJSONString(info);
        BLLogUtils.d("AP config", "BLAPConfigInfo -> " + json);
        return BLLet.Controller.deviceAPConfig(ssid, password, gwDid, json, 5000);
    }

    public BLGetAPListResult apList() {
        return BLLet.Controller.deviceAPList(8000);
    }

    public void startScanDevice(final String did, List<String> type,
            int scanTime, IDeviceProbeListener deviceProbeListener) {
        // The provider gives the scan a fixed did and a null address, and routes a cancel back to
        // this helper's stopScanDevice.
        startScanDevice(type, scanTime, true,
                new ProbeParamProvider() {
                    @Override
                    public String deviceDid() {
                        return did;
                    }

                    @Override
                    public void scanDeviceCancel() {
                        ApConfigHelper.this.stopScanDevice();
                    }

                    @Override
                    public String deviceAddress() {
                        return null;
                    }
                }, deviceProbeListener
        );
    }
}
