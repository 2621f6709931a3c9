/*
 * Loading view told whether the device with a given did connected, or asked to continue scanning
 * and connecting.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseLoadingMvpView;

public interface IDeviceWifiConfigView extends IBaseLoadingMvpView {

    void onConnectedResult(String did, boolean isConnected);

    void continueScanConnect();
}
