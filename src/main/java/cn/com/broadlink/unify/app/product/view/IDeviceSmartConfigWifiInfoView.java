/*
 * Progress-dialog view for choosing the Wi-Fi a device joins: it takes the scanned list, SSID and
 * password values, and whether connecting failed or completed.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;

import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

import java.util.List;

public interface IDeviceSmartConfigWifiInfoView extends IProgressDialogMvpView {

    Context getContext();

    void updateWifiList(List<BLWifiInfo> wifiInfos);

    void updateSSID(String wifi);

    void connectWiFiFail(String wifiSSID);

    void updatePwd(String wifiInfo);

    void connectWiFiCompleted(BLWifiInfo wifiInfo);
}
