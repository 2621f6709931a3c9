/*
 * Drives the Wi-Fi details step of smart config. It reads the current SSID and any saved password,
 * derives a security label for a chosen network from the phone's configured networks, and saves
 * the entry when asked. It connects through BLWiFiUtils and forwards progress to the view.
 * init(activity) must run first, because it creates mWiFiUtils, mWifiManager, mBLWifiManager and
 * mWifiInfoModel. init, initData and initSsidName call getMvpView without checking, so they need
 * an attached view.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.IDeviceSmartConfigWifiInfoView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceSmartConfigWifiInfoPresenter extends IBasePresenter<IDeviceSmartConfigWifiInfoView> {
    public BLWiFiUtils mWiFiUtils;
    public WifiManager mWifiManager;
    public BLWifiManager mBLWifiManager;
    public WifiInfoModel mWifiInfoModel;

    /**
     * Configured SSIDs come wrapped in double quotes; strips one surrounding pair so they can be
     * compared with plain names, e.g. "\"Home\"" becomes "Home". Null, empty or unquoted values
     * come back unchanged.
     */
    private String dealSSid(String ssid) {
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Uses the first configured network whose unquoted SSID equals ssid. WPA_PSK gives the WPA
     * label. Otherwise, NONE key management or a non-empty password gives the WEP label, and
     * anything else gives the no-security label. With no match or an empty ssid, capabilities stay
     * unset.
     */
    public BLWifiInfo chooseCurrentWifi(String ssid, String password, boolean isSave) {
        BLWifiInfo blWifiInfo = new BLWifiInfo();
        blWifiInfo.setSsid(ssid);
        blWifiInfo.setPassword(password);
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for example while Wi-Fi is off; an empty list
        // makes the loop skip and leaves capabilities unset.
        if (configuredNetworks == null) {
            configuredNetworks = Collections.emptyList();
        }
        Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
        while (iterator.hasNext()) {
            WifiConfiguration configuration = iterator.next();
            String certSsid = configuration.SSID;
            certSsid = dealSSid(certSsid);
            if (!TextUtils.isEmpty(ssid) && ssid.equals(certSsid)) {
                if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    blWifiInfo.setCapabilities(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa));
                } else {
                    if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) || !TextUtils.isEmpty(password)) {
                        blWifiInfo.setCapabilities(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep));
                    } else {
                        blWifiInfo.setCapabilities(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no));
                    }
                }
                break;

            }
        }
        // Saving goes through createOrUpdateWifiInfo, so initData and initSsidName later return
        // the entry.
        if (isSave) {
            mWifiInfoModel.createOrUpdateWifiInfo(blWifiInfo);
        }
        return blWifiInfo;
    }

    /**
     * Passes the ssid, password and capabilities label to BLWiFiUtils. Each callback checks
     * isViewAttached because it may fire after the screen is gone. The progress dialog is shown
     * while connecting and dismissed on success or failure.
     */
    public void connectWifi(final BLWifiInfo info) {
        mWiFiUtils.contentWiFi(info.getSsid(), info.getPassword(), info.getCapabilities(), new BLWiFiUtils.OnWiFiConnectStatusChangedListener() {

            @Override
            public void onConnectSuccess() {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                    getMvpView().connectWiFiCompleted(info);
                }
            }

            @Override
            public void onConnectFail() {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                    getMvpView().connectWiFiFail(info.getSsid());
                }
            }

            @Override
            public void onConnecting() {
                if (isViewAttached()) {
                    getMvpView().progressDialog().show();
                }
            }

            @Override
            public void onStatusChanged(int status) {
                // The interface's default handling runs first, before the extra SSID refresh.
                BLWiFiUtils.OnWiFiConnectStatusChangedListener.super.onStatusChanged(status);
                // On status 0 or 1 the SSID and saved password shown are re-read from the current
                // connection.
                if ((status == 0 || status == 1) && isViewAttached()) {

                    initSsidName();
                }
            }
        });
    }

    public void init(AppCompatActivity activity) {
        mWiFiUtils = new BLWiFiUtils(activity);
        // The application context is used, so the WifiManager does not keep the view's context.
        mWifiManager = (WifiManager) getMvpView().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBLWifiManager = new BLWifiManager(mWifiManager);
        mWifiInfoModel = new WifiInfoModel(getMvpView().getContext());

    }

    public void initData() {
        List<BLWifiInfo> wifiInfoList = mWifiInfoModel.getAllWifiInfo();
        getMvpView().updateWifiList(wifiInfoList);
    }

    /**
     * Always shows the current SSID, but fills the password only when a saved entry exists;
     * otherwise the password field keeps its value.
     */
    public void initSsidName() {
        String ssid = BLNetworkUtils.wifiSSID(getMvpView().getContext());
        BLWifiInfo wifiInfo = mWifiInfoModel.getWifiInfoBySSID(ssid);
        getMvpView().updateSSID(ssid);
        if (wifiInfo != null) {
            getMvpView().updatePwd(wifiInfo.getPassword());
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        mWiFiUtils.onActivityResult(requestCode, resultCode);
    }

}
