/*
 * Reports whether connecting to the named SSID succeeded or failed.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IBeginAPConfigView extends IBaseMvpView {

    void onConnectSuccess(String ssid);

    void onConnectFailure(String ssid);

}
