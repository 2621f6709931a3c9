/*
 * Finds a device's access point by scanning Wi-Fi, joins it, and reports progress and the outcome
 * to the attached view. There are two paths. scan2connect checks the location service and
 * permission, then triggers one scan; the broadcast receiver handles the next scan-results
 * broadcast through mScanOnceFlag and either connects or asks the view to continue scanning.
 * scanApList instead polls the scan results on a timer until a match appears or a count limit
 * passes. Both paths rebuild the shared mDeviceApList through filterScanResult and hand the first
 * match to connectAp. initWifiConnectReceiver must run before registerReceiver does anything.
 */
package cn.com.broadlink.unify.app.product.presenter.wifi;

import android.app.Activity;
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
import cn.com.broadlink.unify.app.product.view.IDeviceWifiConfigView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceWifiConfigPresenter extends IBasePresenter<IDeviceWifiConfigView>{

    /**
     * Scan results whose unquoted SSID matches a device AP prefix. The list is cleared and
     * refilled on every filter pass, and only its first entry is ever connected to.
     */
    public final List<ScanResult> mDeviceApList = new ArrayList<>();

    /**
     * Current polling subscription from scanApList, kept so stopScanAPTimer can dispose it before
     * a new poll starts or once polling ends.
     */
    public Disposable             mScanInterval;

    public static final String TAG              = DeviceWifiConfigPresenter.class.getSimpleName();
    public              Activity mContext;

    public BLWifiManager          mBLWifiManager;
    public BLWiFiUtils            mWiFiUtils;

    public BroadcastReceiver      mWifiConnectBroadcastReceiver;
    public IntentFilter           mWifiConnectIntentFilter;

    /**
     * Set by scan2connect so that only the next scan-results broadcast runs the single
     * filter-and-connect step. The receiver clears it at once, so later broadcasts, such as those
     * from polling, do not repeat it.
     */
    public boolean                mScanOnceFlag;

    /**
     * The WifiManager comes from the application context, while the activity itself is kept for
     * dialogs, settings intents and receiver registration.
     */
    public DeviceWifiConfigPresenter(Activity context) {
        WifiManager mWifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBLWifiManager = new BLWifiManager(mWifiManager);
        mWiFiUtils = new BLWiFiUtils(context);
        mContext = context;
    }

    /**
     * Scanning proceeds at once if the location group is already granted, or after the user grants
     * it. On denial, a dialog offers this app's details settings screen, and Cancel finishes the
     * activity.
     */
    private void checkLocationPermission() {
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            triggerScan();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            BLAlertDialog.Builder(mContext)
                                         .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                                         .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                                         .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                                             Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                             localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                             // The package: URI points the details screen at this
                                             // app rather than the general settings list.
                                             localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                             mContext.startActivity(localIntent);
                                         })
                                         .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), button -> mContext.finish())
                                         .show();
                        }
                    })
                    .request();
        } else {
            triggerScan();
        }
    }

    /**
     * Below Android M, location is treated as on. Otherwise only the GPS provider counts, so
     * network-only location reads as off. A null LocationManager also returns false.
     */
    private boolean isLocationEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Cancel finishes the activity, while confirm opens the system location settings and leaves
     * this activity open.
     */
    private void showLocationSetDialog() {
        BLAlertDialog.Builder(mContext)
                     .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                     .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                     .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), button -> mContext.finish())
                     .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                         Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                         mContext.startActivity(intent);
                     })
                     .show();

    }

    /**
     * 按设备AP前缀判断是否为设备AP
     * @param ssid wifi名称
     * @return true 为设备AP, false 为其它
     */
    public boolean isApWifi(String ssid){

        // A null or empty SSID never matches. Because startsWith also covers equality, any SSID
        // that begins with an entry of device_ap_prefixes is a device AP.
        if (!TextUtils.isEmpty(ssid)) {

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
     * The raw batchSSID goes to contentWiFi, but the view receives the quote-stripped form.
     * Success and failure both clear loading and report only while a view is attached. The
     * system-settings request shows a dialog naming apSsid that has only a confirm button.
     */
    public void connectAp(String batchSSID) {

        // For example, "\"Dev_1\"" becomes Dev_1 for reporting.
        String deviceSSID = dealSSid(batchSSID);

        mWiFiUtils.contentWiFi(batchSSID, new BLWiFiUtils.OnWiFiConnectStatusChangedListener() {
            @Override
            public void onConnectSuccess() {
                if (isViewAttached()) {
                    BLLogUtils.d(TAG, "连接设备AP成功.");
                    getMvpView().onLoading(false);
                    getMvpView().onConnectedResult(deviceSSID, true);
                }
            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectFail() {
                if (isViewAttached()) {
                    BLLogUtils.d(TAG, "连接设备AP失败.");
                    getMvpView().onLoading(false);
                    getMvpView().onConnectedResult(deviceSSID, false);
                }
            }

            @Override
            public void OnIntentSystemWiFiSetRequester(String apSsid, final BLWiFiUtils.OnIntentSystemWiFiSetRequester onIntentSystemWiFiSetListener) {
                BLAlertDialog.Builder(mContext)
                             .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_ap_api29_pop_up_content, apSsid))
                             .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), new BLAlertDialog.OnBLDialogBtnListener() {
                                 @Override
                                 public void onClick(Button btn) {
                                     // Answers the requester with true only once the user
                                     // confirms; the dialog offers no way to answer false.
                                     onIntentSystemWiFiSetListener.callback(true);
                                 }
                             })
                             .show();
            }
        });
    }

    /**
     * Strips one pair of surrounding double quotes. The length check keeps a lone quote character
     * unchanged; for it, substring(1, 0) would throw. For example, "\"AP\"" becomes AP, and "\""
     * is returned as is.
     */
    private String dealSSid(String ssid) {
        if (!TextUtils.isEmpty(ssid) && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }

        return ssid;
    }

    /**
     * Enables Wi-Fi if it is off, then starts a scan. When the scan starts, loading is shown and
     * the result arrives via the receiver; when it fails, the view is sent to its
     * continue-scanning flow.
     */
    private void triggerScan() {

        if (!mBLWifiManager.wifiManager().isWifiEnabled()) {
            mBLWifiManager.wifiManager().setWifiEnabled(true);
        }

        if (mBLWifiManager.startStan()) {
            BLLogUtils.d(TAG, "触发扫描WiFi成功.");
            getMvpView().onLoading(true);
        } else {
            BLLogUtils.d(TAG, "触发扫描WiFi失败.");
            getMvpView().continueScanConnect();
        }
    }

    /**
     * 轮询过滤扫描到的设备AP
     *
     * @param unitTime
     *         轮询次数上限
     * @param initialDelay
     *         轮询间隔时间（秒）
     */
    public void scanApList(final long unitTime, final long initialDelay) {
        // Disposes any earlier poll so that only one interval runs at a time.
        stopScanAPTimer();

        if (!mBLWifiManager.wifiManager().isWifiEnabled()) {
            mBLWifiManager.wifiManager().setWifiEnabled(true);
        }

        if (mBLWifiManager.startStan()) {
            // initialDelay serves as both the first delay and the period, and ticks count 0, 1, 2
            // and onward. Results are handled on the main thread because they drive the view.
            addDisposable(mScanInterval = Observable.interval(initialDelay, TimeUnit.SECONDS)
                                                    .doOnSubscribe(new Consumer<Disposable>() {
                                                        @Override
                                                        public void accept(Disposable disposable) throws Exception {
                                                            BLLogUtils.e(TAG, "scanApList start");
                                                        }
                                                    })
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long count) throws Exception {
                                                            BLLogUtils.i(TAG, "scan count ->" + count);

                                                            filterScanResult();

                                                            // Polling stops on the first tick with a match, or
                                                            // once count exceeds unitTime. For example, with
                                                            // unitTime 10 and initialDelay 3, ticks arrive at 3s
                                                            // through 36s, and count 11 at 36s ends a run of up
                                                            // to 12 polls.
                                                            if (mDeviceApList.size() > 0 || count > unitTime) {
                                                                // The outcome is handled before the subscription is
                                                                // disposed from inside its own subscriber.
                                                                intervalScanResult();
                                                                stopScanAPTimer();
                                                            }
                                                        }
                                                    }));
        } else {
            BLLogUtils.d(TAG, "scanApList失败.");
            // If the first scan cannot be started, a failed result with a null SSID is reported
            // and no poll starts.
            getMvpView().onConnectedResult(null, false);
        }
    }

    /**
     * Does nothing when no poll exists or it is already disposed.
     */
    public void stopScanAPTimer() {
        BLLogUtils.i(TAG, "stop scan AP Timer");
        if (mScanInterval != null && !mScanInterval.isDisposed()) {
            mScanInterval.dispose();
        }
    }

    /**
     * Reads the latest system scan results. SSIDs are unquoted only for the prefix test, and each
     * stored ScanResult keeps its raw SSID for connectAp.
     */
    private void filterScanResult() {
        mDeviceApList.clear();

        List<ScanResult> list = mBLWifiManager.wifiManager().getScanResults();
        BLLogUtils.d(TAG, "扫描到的所有热点数 -> " + list.size());

        for (ScanResult result : list) {
            String tempSsid = dealSSid(result.SSID);
            if (isApWifi(tempSsid)) {
                mDeviceApList.add(result);
            }
        }

        BLLogUtils.d(TAG, "扫描到的设备AP数 ->  " + mDeviceApList.size());
    }

    /**
     * Polling outcome: no match ends the flow as a failure; otherwise the first match is joined.
     */
    private void intervalScanResult() {
        if (mDeviceApList.isEmpty()) {
            BLLogUtils.d(TAG, "不存在有效设备AP，扫描流程失败结束.");
            getMvpView().onConnectedResult(null, false);
        } else {
            BLLogUtils.d(TAG, "自动连接设备AP.");
            connectAp(mDeviceApList.get(0).SSID);
        }
    }

    /**
     * Single-scan outcome: no match clears loading and hands off to the view's polling retry
     * instead of failing.
     */
    private void singleScanResult() {
        if (mDeviceApList.isEmpty()) {
            BLLogUtils.d(TAG, "未扫描到设备AP，进入轮询扫描重试流程.");
            getMvpView().onLoading(false);

            getMvpView().continueScanConnect();
        } else {
            BLLogUtils.d(TAG, "自动连接设备AP.");
            connectAp(mDeviceApList.get(0).SSID);
        }
    }

    /**
     * Tests the SSID of the network the phone is currently joined to.
     */
    public boolean isDeviceAP() {
        String ssid = BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
        return isApWifi(ssid);
    }

    public void scan2connect() {
        // Set before the location checks so that the broadcast following triggerScan is consumed
        // exactly once.
        mScanOnceFlag = true;

        if (isLocationEnable()) {
            checkLocationPermission();
        } else {
            showLocationSetDialog();
        }
    }

    /**
     * The filter also lists NETWORK_STATE_CHANGED_ACTION, but onReceive acts only on scan results.
     */
    public void initWifiConnectReceiver() {
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    BLLogUtils.d(TAG, "收到系统wifi扫描广播->");

                    if (mScanOnceFlag) {
                        mScanOnceFlag = false;
                        filterScanResult();

                        singleScanResult();
                    }
                }
            }
        };

        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    /**
     * Does nothing until initWifiConnectReceiver has built both the receiver and the filter.
     */
    public void registerReceiver() {
        if (mWifiConnectIntentFilter != null && mWifiConnectBroadcastReceiver != null) {
            mContext.registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);
        }
    }

    /**
     * Counterpart to registerReceiver, using the same activity.
     */
    public void unregisterReceiver() {
        if (mWifiConnectBroadcastReceiver != null) {
            mContext.unregisterReceiver(mWifiConnectBroadcastReceiver);
        }
    }
}
