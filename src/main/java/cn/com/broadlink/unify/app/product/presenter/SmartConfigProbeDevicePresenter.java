/*
 * Starts smart config with the stored Wi-Fi credentials and probes for devices through
 * ProbeDevicePresenter. Devices found cancel the config and go to the view. Failures become a
 * timeout for the smart-config probe and a plain failure otherwise.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.ISmartConfigProbeDeviceMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.SmartConfigHelper;

import java.util.ArrayList;

public class SmartConfigProbeDevicePresenter extends ProbeDevicePresenter<ISmartConfigProbeDeviceMvpView>{

    public ProbeParamProvider configProbeParamProvider;

    public SmartConfigProbeDevicePresenter() {
    }

    public void startConfig(BLWifiInfo blWifiInfo) {
        configProbeParamProvider = SmartConfigHelper.getInstance().smartConfigDevice(blWifiInfo.getSsid(), blWifiInfo.getPassword(), 3);
        // The smart-config probe runs for 60 and keeps the returned provider for later probes.
        probeDevice(60, true);
    }

    public void probeDevice() {
        // Uses configProbeParamProvider, which stays null until startConfig has run.
        probeDevice(45, false);
    }

    private void probeDevice(int probeTime, boolean isSmartConfig) {
        super.probeDevice(probeTime, isSmartConfig, this.configProbeParamProvider);
    }

    @Override
    public void onProbe(ArrayList<BLDNADevice> devices) {
        //探测完成
        SmartConfigHelper.getInstance().smartConfigCancel();

        getMvpView().onProbe(devices);
    }

    @Override
    public void onProbeFail(boolean isSmartConfig) {
        // The flag tells the smart-config probe's timeout apart from a plain probe's failure.
        if (isSmartConfig) {
            getMvpView().onProbeTimeOut();
        } else {
            getMvpView().onProbeFail();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels smart config so it stops once the view is gone.
        SmartConfigHelper.getInstance().smartConfigCancel();
    }

}
