/*
 * Declares callbacks for a device info screen: the firmware version result, the device's server IP
 * and domain, and its IR and sub-IR version strings.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IDeviceInfoMvpView extends IBaseMvpView {

    void loadFwVersionResult(BLFirmwareVersionResult blFirmwareVersionResult);

    void deviceServiceIp(String serverIp, String domain);

    void deviceIRVersionInfo(String irVersion, String subIrVersion);
}
