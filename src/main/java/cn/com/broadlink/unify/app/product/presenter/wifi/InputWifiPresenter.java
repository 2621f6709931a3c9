/*
 * Decides whether the phone is currently joined to a device's own access point by testing the
 * connected SSID against either the app's prefix list or the product's AP name.
 */
package cn.com.broadlink.unify.app.product.presenter.wifi;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IInputWifiView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

public class InputWifiPresenter extends IBasePresenter<IInputWifiView> {

    /**
     * An empty SSID is false. When configmethodname is 6, the app-wide prefix list decides;
     * otherwise the SSID must start with the product's apname, and a null productinfo gives false.
     * For example, apname "X_" and SSID "X_12" give true.
     */
    public boolean checkAP(AddDeviceProductInfo productinfo,AddDeviceConfigInfo configInfo) {

        String ssid =  getConnectSSID();

        if (!TextUtils.isEmpty(ssid)) {
            if (configInfo!=null&&configInfo.getConfigmethodname() == 6) {
                return isFixDeviceAp(ssid);
            } else {
                //当前连接wifi为AP wifi，并且匹配AP前缀
                if (productinfo != null && ssid.startsWith(productinfo.getApname())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * 按特定前缀判断是否为设备AP
     * @param ssid 连接的预期设备AP
     * @return true 为设备AP, false 为其它
     */
    private boolean isFixDeviceAp(String ssid) {

        if (!TextUtils.isEmpty(ssid)) {

            // Uses the same prefix rule as isApWifi in DeviceWifiConfigPresenter.
            String       deviceApPrefixes[] = BLAppUtils.getApp().getResources().getStringArray(R.array.device_ap_prefixes);
            for (String prefix : deviceApPrefixes) {
                if (ssid.equals(prefix) || ssid.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No quote stripping is applied here before the prefix checks.
     */
    public String getConnectSSID() {
        return BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
    }
}
