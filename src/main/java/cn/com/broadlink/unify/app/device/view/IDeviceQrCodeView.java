/*
 * Declares callbacks for the start of a QR code refresh and for successful creation for a device
 * ID.
 */
package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IDeviceQrCodeView extends IBaseMvpView {

    void onStartRefreshQrCode();

    void createQrCodeSuccess(String deviceId);
}
