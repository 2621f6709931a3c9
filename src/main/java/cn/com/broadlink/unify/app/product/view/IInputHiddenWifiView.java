/*
 * View for entering a hidden Wi-Fi network: it refreshes the next button's enabled state and
 * auto-fills from a BLWifiInfo.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IInputHiddenWifiView extends IBaseMvpView {

    void refreshNextEnable();

    void autoFill(BLWifiInfo wifiInfo);
    
}
