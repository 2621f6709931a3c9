/*
 * Extends the probe-device view with callbacks for joining the home Wi-Fi with given credentials
 * and for the result of sending configuration.
 */
package cn.com.broadlink.unify.app.product.view;

public interface IApConfigProbeDeviceMvpView extends IProbeDeviceMvpView {

    void onConnectFamilyWiFi(String ssid, String pwd);

    void sendConfigInfoResult(boolean isSuccess);

}
