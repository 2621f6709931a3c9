/*
 * Declares callbacks for a device firmware screen that covers checking and updating. They report
 * an offline device, the start of a check, and the check result with the version that needs an
 * update plus all listed versions. They also report update start with a force flag, integer
 * progress, and separate results for firmware and profile updates.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;

import java.util.List;

public interface IDeviceFirmvareView extends IBaseMvpView {

    void onDeviceOffline();

    void onStartCheckFwVersion();

    void onCheckFwVersionResult(boolean result, BLFirmwareVersionResult blFirmwareVersionResult, BLFwVersionInfo blNeedUpdateFwVersionInfo, List<BLFwVersionInfo> fwVersionInfoArrayList);

    void onStartUpdateFw(boolean isForce);

    void onStartUpdateFwProgress(int progress);

    void oUpdateFwResult(boolean result, BLFwVersionInfo blFwVersionInfo);

    void oUpdateProfileResult(boolean result, String profileId);
}
