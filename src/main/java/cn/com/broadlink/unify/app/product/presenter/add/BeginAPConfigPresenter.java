/*
 * Connects the phone to a device's own Wi-Fi access point as one step of adding a device. After
 * initData and the receiver setup, delay2ConnectAP waits and checks that location is on and
 * granted. It then either joins the product's exact AP name directly, or starts a Wi-Fi scan whose
 * result broadcasts are filtered for device AP names, joining the first match and scanning again
 * while none is found. mScanOnceFlag is shared between the scan trigger and the broadcast
 * receiver, so results are acted on only while a search is running. checkAP2next reports to the
 * view whether the current network is a device AP.
 */
package cn.com.broadlink.unify.app.product.presenter.add;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IBeginAPConfigView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeginAPConfigPresenter extends IBasePresenter<IBeginAPConfigView> {

    public static final String        TAG                           = BeginAPConfigPresenter.class.getSimpleName();
    /**
     * Device APs found by the latest filterScanResult call; the list is cleared at the start of
     * each call, so entries never carry over between scans.
     */
    public final         List<ScanResult> mDeviceApList          = new ArrayList<>();
    public final         BLWifiManager    mBLWifiManager;
    public final         BLWiFiUtils      mWiFiUtils;
    public final         FragmentActivity              mContext;
    /**
     * Set when a scan search starts and cleared once a device AP is found; while it is false, scan
     * broadcasts are ignored.
     */
    public               boolean          mScanOnceFlag;
    public               IntentFilter     mWifiConnectIntentFilter;
    public               BroadcastReceiver   mWifiConnectBroadcastReceiver;
    /**
     * Pending delayed start from delay2ConnectAP; checkAP2next disposes it through
     * cancelDelayConnect, so a late timer cannot start a connect after the result has been
     * reported.
     */
    public Disposable      mDisposable;
    public AddDeviceProductInfo mProductInfo;
    public AddDeviceConfigInfo  mAddDeviceConfigInfo;


    public BeginAPConfigPresenter(FragmentActivity context, BLWifiManager wifiManager, BLWiFiUtils wiFiUtils) {
        mBLWifiManager = wifiManager;
        mWiFiUtils = wiFiUtils;
        mContext = context;
    }


    private void cancelDelayConnect() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Config method 1 together with same-AP-name flag 1 means the AP name is known exactly, so it
     * is joined without scanning. Any other combination searches scan results by prefix.
     */
    private void checkIsSame() {
        if (mAddDeviceConfigInfo.getConfigmethodname() == 1 && mProductInfo.getApsamename() == 1) {
            //相同AP名称
            connectAp(mProductInfo.getApname());
        } else {
            mScanOnceFlag = true;
            triggerScan();
        }
    }

    /**
     * Runs the AP step directly when location is already granted, otherwise after the user grants
     * it. A denial shows a dialog that either opens this app's settings page or finishes the
     * activity on cancel.
     */
    private void checkLocationPermission() {
        if (!BLAppPermissionUtils.isGranted(new String[]{Manifest.permission_group.LOCATION})) {
            BLAppPermissionUtils.permission(Manifest.permission_group.LOCATION).callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    checkIsSame();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    BLAlertDialog.Builder(mContext).setTitle(
                            BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location)).setMessage(
                            BLMultiResourceFactory
                                    .text(R.string.common_device_configure_open_location_service_obtain_wifi))
                                 .setConfimButton(
                                         BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                                         button -> {
                                             Intent intent = new Intent(
                                                     Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                             Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                             intent.setData(uri);
                                             mContext.startActivity(intent);
                                         }).setCacelButton(
                            BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                            button -> mContext.finish()).show();
                }
            }).request();
        } else {
            checkIsSame();
        }
    }

    /**
     * Returns at once when the current SSID is already a device AP, so repeated matches do not
     * restart a connection. Success and failure are only logged; the view learns the outcome later
     * through checkAP2next. The callbacks return early once the view is detached.
     */
    private void connectAp(String connectedName) {
        String name = BLNetworkUtils.wifiSSID(mContext);
        if (isDeviceApWifi(name)) {
            return;
        }
        mWiFiUtils.contentWiFi(connectedName, new BLWiFiUtils.OnWiFiConnectStatusChangedListener() {

            @Override
            public void onConnectSuccess() {
                if (!isViewAttached()) {
                    return;
                }
                BLLogUtils.d(TAG, "连接设备AP成功.");
            }

            @Override
            public void onConnectFail() {
                if (!isViewAttached()) {
                    return;
                }
                BLLogUtils.d(TAG, "连接设备AP失败.");
            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void OnIntentSystemWiFiSetRequester(String wifiName, BLWiFiUtils.OnIntentSystemWiFiSetRequester onIntentSystemWiFiSetListener) {
                // The dialog has only a confirm button, which answers the request with true.
                BLAlertDialog.Builder(mContext)
                        .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_ap_api29_pop_up_content, wifiName))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button button) {
                                onIntentSystemWiFiSetListener.callback(true);
                            }
                        }).show();
            }
        });
    }

    /**
     * Strips one pair of surrounding double quotes, so "\"AP_1\"" becomes AP_1. The length check
     * keeps a lone quote character, which both starts and ends with a quote, from reaching
     * substring(1, 0).
     */
    private String dealSSid(String SSID) {
        String ssid = SSID;
        if (!TextUtils.isEmpty(ssid) && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Reads the latest scan results and keeps those whose unquoted SSID is a device AP. On a match
     * the flag is cleared before connecting to the first entry, so later broadcasts are ignored.
     * With no match another scan is triggered, and this repeats while no device AP is found.
     */
    private void filterScanResult() {
        mDeviceApList.clear();
        List<ScanResult> mScanResults = mBLWifiManager.wifiManager().getScanResults();
        BLLogUtils.d(TAG, "扫描到的所有热点数 -> " + mScanResults.size());

        for (ScanResult scanResult : mScanResults) {
            BLLogUtils.i("xxxxxxxxx:" + dealSSid(scanResult.SSID));
            if (isDeviceApWifi(dealSSid(scanResult.SSID))) {
                mDeviceApList.add(scanResult);
            }
        }

        BLLogUtils.d(TAG, "扫描到的设备AP数 ->  " + mDeviceApList.size());
        if (!mDeviceApList.isEmpty()) {
            mScanOnceFlag = false;
            BLLogUtils.d(TAG, "自动连接设备AP.");
            connectAp(mDeviceApList.get(0).SSID);
        } else {
            triggerScan();
        }
    }

    /**
     * Config method 6 matches against the fixed prefix list from resources; any other method
     * matches on the product's AP name as a prefix, so initData must have run. Null or empty names
     * never match.
     */
    private boolean isDeviceApWifi(String wifiName) {
        if (!TextUtils.isEmpty(wifiName)
                && mAddDeviceConfigInfo != null
                && mAddDeviceConfigInfo.getConfigmethodname() == 6) {
            return isFixDeviceAp(wifiName);
        }
        return !TextUtils.isEmpty(wifiName)
                && wifiName.startsWith(mProductInfo.getApname());
    }

    private boolean isFixDeviceAp(String wifiName) {
        if (!TextUtils.isEmpty(wifiName)) {
            // The prefix list is read from app resources on every call, and any prefix in it is
            // enough for a match.
            final String[] prefixes = BLAppUtils.getApp().getResources()
                    .getStringArray(R.array.device_ap_prefixes);
            for (String prefix : prefixes) {
                if (wifiName.startsWith(prefix) || wifiName.equals(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Before Android 6.0 no location check is needed, so location counts as enabled. From then on
     * only the GPS provider is checked, and a missing LocationManager counts as off.
     */
    private boolean isLocationEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Location must be on before the permission check. If it is off, the user is sent to location
     * settings and the flow stops until delay2ConnectAP runs again.
     */
    private void scan2connect() {
        if (isLocationEnable()) {
            checkLocationPermission();
        } else {
            showLocationSetDialog();
        }
    }

    /**
     * Cancel only closes the dialog; confirm opens the system location settings.
     */
    private void showLocationSetDialog() {
        BLAlertDialog.Builder(mContext)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                .setConfimButton(
                        BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                        button -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }).show();
    }

    /**
     * The scan result arrives later through the SCAN_RESULTS_AVAILABLE broadcast. When startStan
     * returns false it is only logged, so nothing retries from here.
     */
    private void triggerScan() {
        if (mBLWifiManager.startStan()) {
            BLLogUtils.d(TAG, "触发扫描WiFi成功.");
        } else {
            BLLogUtils.d(TAG, "触发扫描WiFi失败.");
        }
    }

    /**
     * Any pending delayed start is cancelled first. The view is told success with the current SSID
     * when it is a device AP; otherwise it is told failure, with next passed back unchanged.
     */
    public void checkAP2next(String next) {
        cancelDelayConnect();
        String ssid = BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
        if (isDeviceApWifi(ssid)) {
            getMvpView().onConnectSuccess(ssid);
        } else {
            getMvpView().onConnectFailure(next);
        }
    }

    /**
     * scan2connect is observed on the main thread because it shows dialogs and requests
     * permissions. Only the latest timer is held in mDisposable for cancelDelayConnect.
     */
    public void delay2ConnectAP(long delayMillis) {
        addDisposable(mDisposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Consumer<Long>() {
                                           @Override
                                           public void accept(Long aLong) throws Exception {
                                               scan2connect();
                                           }
                                       })
        );
    }

    /**
     * Must run before any AP matching, since isDeviceApWifi reads both values.
     */
    public void initData(AddDeviceProductInfo productInfo,
                         AddDeviceConfigInfo addDeviceConfigInfo) {
        mProductInfo = productInfo;
        mAddDeviceConfigInfo = addDeviceConfigInfo;
    }

    /**
     * Builds the receiver but does not register it; registerReceiver does that. Only scan-result
     * broadcasts that arrive while mScanOnceFlag is set lead to filtering, and network-state
     * changes are received but not acted on.
     */
    public void initWifiConnectReceiver() {
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && mScanOnceFlag) {
                    BLLogUtils.d(TAG, "收到系统wifi扫描广播->");
                    filterScanResult();
                }
            }
        };
        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter
                .addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    /**
     * Does nothing until initWifiConnectReceiver has built both the filter and the receiver.
     */
    public void registerReceiver() {
        if (mWifiConnectIntentFilter != null
                && mWifiConnectBroadcastReceiver != null) {
            mContext.registerReceiver(mWifiConnectBroadcastReceiver,
                    mWifiConnectIntentFilter);
        }
    }

    /**
     * Android throws if this receiver was never registered, so calls should pair with
     * registerReceiver.
     */
    public void unregisterReceiver() {
        if (mWifiConnectBroadcastReceiver != null) {
            mContext.unregisterReceiver(mWifiConnectBroadcastReceiver);
        }
    }
}
