/*
 * Loading view told whether a BLE connection succeeded, and given the device on success.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IBeginBLEConfigView extends IBaseLoadingMvpView {

    void onConnectSuccess(BLEDeviceInfo bleDeviceInfo);

    void onConnectFailed();

}
