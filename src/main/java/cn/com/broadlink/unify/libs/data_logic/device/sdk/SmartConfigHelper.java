/*
 * Couples the SDK's Wi-Fi config call with the new-device scan. smartConfigDevice starts a
 * SmartConfigThread that makes the blocking deviceConfig call, and starts the scan at the same
 * moment. The thread is also the scan's ProbeParamProvider. After a successful config it exposes
 * the device's did and address, which the scan task reads on each tick. Cancelling stops both the
 * SDK config and the scan. The scan task reaches this cancel through scanDeviceCancel when it
 * finishes.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLDeviceConfigParam;
import cn.com.broadlink.sdk.result.controller.BLDeviceConfigResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;

import java.util.List;

public class SmartConfigHelper extends NewDeviceProber {

    /**
     * Created on the first getInstance() call and shared afterwards.
     */
    public static SmartConfigHelper mSmartConfigHelper;

    public static SmartConfigHelper getInstance() {
        if (mSmartConfigHelper == null) {
            mSmartConfigHelper = new SmartConfigHelper();
        }
        return mSmartConfigHelper;
    }

    /**
     * Stops the SDK config first, then the running scan.
     */
    public void smartConfigCancel() {
        BLLet.Controller.deviceConfigCancel();
        stopScanDevice();
    }

    public void smartConfigDevice(String ssid, String password,
                                  int mConfigVersion,
                                  List<String> filterPids,
                                  int timeoutOfSecond,
                                  IDeviceProbeListener listener,
                                  boolean autoCancel) {

        // The config thread is already running when the scan starts, so early ticks see a null did
        // and address.
        ProbeParamProvider provider = smartConfigDevice(ssid, password, mConfigVersion);

        startScanDevice(filterPids, timeoutOfSecond, autoCancel, provider, listener);
    }

    /**
     * Returns at once. The caller gets the running thread as a provider whose values stay null
     * until deviceConfig succeeds.
     */
    public ProbeParamProvider smartConfigDevice(String ssid, String password, int mConfigVersion) {

        BLDeviceConfigParam param = new BLDeviceConfigParam();
        param.setSsid(ssid);
        param.setPassword(password);
        param.setGatewayaddr(BLNetworkUtils.wifiGateWay(BLAppUtils.getApp())); //设置当前Wi-Fi网关地址
        param.setVersion(mConfigVersion);
        SmartConfigThread smartConfig = new SmartConfigThread(param);
        smartConfig.start();

        return smartConfig;
    }

    public class SmartConfigThread extends Thread implements ProbeParamProvider {

        public BLDeviceConfigParam mBLDeviceConfigParam;

        /**
         * Written by the config thread and read by the timer thread. They stay null if the config
         * call fails.
         */
        public String mConfigDid;
        public String mDevAddr;


        public SmartConfigThread(BLDeviceConfigParam config) {
            mBLDeviceConfigParam = config;
        }

        @Override
        public String deviceAddress() {
            return mDevAddr;
        }

        @Override
        public String deviceDid() {
            return mConfigDid;
        }

        @Override
        public void run() {
            // With no Runnable passed in, Thread.run() does nothing here.
            super.run();

            BLDeviceConfigResult result = BLLet.Controller.deviceConfig(mBLDeviceConfigParam);

            // On failure nothing is recorded, and the scan falls back on the new-config flag and
            // the late check.
            if (result.succeed()) {
                mDevAddr = result.getDevaddr();
                mConfigDid = result.getDid();

                BLLogUtils.i("dev xml progress", "mConfigDid:" + mConfigDid);
                BLLogUtils.i("dev xml progress", "deviceAddress:" + mDevAddr);
            }
        }

        @Override
        public void scanDeviceCancel() {
            // Calls the outer helper's cancel, which stops the SDK config and whichever scan the
            // helper is currently running.
            smartConfigCancel();
        }
    }
}
