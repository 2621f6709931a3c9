/*
 * Two callbacks reporting whether connecting to a BLE device succeeded or failed.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IBLEDeviceConnectMvpView extends IBaseMvpView {
    
    void onConnectSuccess();
    
    void onConnectFailed();
}
