/*
 * Finds and joins a device's own Wi-Fi access point. scanApList and scanApListByTime each run an
 * RxJava interval that enables Wi-Fi, asks BLWifiManager to scan, refills a list with results
 * whose unquoted SSID starts with a configured prefix, and hands that list to the view. Both scans
 * share mScanInterval, so starting either cancels the one running, and stopScanAPTimer ends it.
 * scanApList can end early on a scan-results broadcast, which needs initWifiConnectReceiver and
 * then registerReceiver to have run. connectAp joins a chosen AP and reports the outcome to the
 * view.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IProductDeviceApMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProductDeviceApPresenter extends IBasePresenter<IProductDeviceApMvpView> {

    public static final String TAG = ProductDeviceApPresenter.class.getSimpleName();

    public BLWifiManager mBLWifiManager;

    /**
     * Holds the live scan interval. Each scan method disposes the previous one before replacing it
     * and also passes it to addDisposable.
     */
    public Disposable mScanInterval;

    public BLWiFiUtils mWiFiUtils;


    public BroadcastReceiver mWifiConnectBroadcastReceiver;

    public IntentFilter mWifiConnectIntentFilter;

    /**
     * In this class it is set true only by the receiver when scan results arrive, and reset to
     * false when a scan starts. It is volatile because the receiver callback and the tick consumer
     * both touch it.
     */
    public volatile boolean mIsWifiScanFinished = false;

    public Handler mHandler = new Handler(Looper.getMainLooper());

    public ProductDeviceApPresenter(AppCompatActivity context) {
        // The WifiManager comes from the application context, while BLWiFiUtils keeps the activity
        // that was passed in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                                                       .getSystemService(Context.WIFI_SERVICE);
        mBLWifiManager = new BLWifiManager(wifiManager);
        mWiFiUtils = new BLWiFiUtils(context);
    }

    /**
     * Strips one pair of surrounding double quotes, so "\"abc\"" becomes abc. A lone quote stays
     * as it is because the length must exceed 1, and null or empty input is returned unchanged.
     */
    private String dealSSid(String deviceSSID) {
        if (!TextUtils.isEmpty(deviceSSID) && deviceSSID.startsWith("\"") && deviceSSID.endsWith(
                "\"") && deviceSSID.length() > 1) {
            deviceSSID = deviceSSID.substring(1, deviceSSID.length() - 1);
        }
        return deviceSSID;
    }

    /**
     * Clears the caller's list and refills it in place from the cached scan results; it starts no
     * scan itself. The scan methods reuse one list across ticks, so a list already given to the
     * view changes on the next refill.
     */
    private void filterScanResult(List<ScanResult> deviceApList) {
        deviceApList.clear();
        List<ScanResult> scanResultList = mBLWifiManager.wifiManager()
                                                        .getScanResults();
        BLLogUtils.d(TAG, "filterScanResult -> size = " + scanResultList.size());
        for (ScanResult scanResult : scanResultList) {
            String deviceSSID = dealSSid(scanResult.SSID);
            if (isApWifi(deviceSSID)) {
                deviceApList.add(scanResult);
            }
        }
    }

    /**
     * Null or empty SSIDs return false without reading resources. Otherwise the prefix array is
     * loaded from resources on every call, and the first prefix the SSID starts with makes it
     * true.
     */
    private boolean isApWifi(String deviceSSID) {
        boolean isApWifi = false;
        if (!TextUtils.isEmpty(deviceSSID)) {
            String[] prefixs = BLAppUtils.getApp()
                                         .getResources()
                                         .getStringArray(R.array.device_ap_prefixes);
            for (String prefix : prefixs) {

                if (deviceSSID.startsWith(prefix) || deviceSSID.equals(prefix)) {
                    isApWifi = true;
                    break;
                }
            }
        }
        return isApWifi;
    }

    /**
     * contentWiFi receives the SSID as given, while both result callbacks report the
     * quote-stripped finalDeviceSSID.
     */
    public void connectAp(Context context, String wifiDeviceSSID) {
        final String finalDeviceSSID = dealSSid(wifiDeviceSSID);
        mWiFiUtils.contentWiFi(wifiDeviceSSID, new BLWiFiUtils.OnWiFiConnectStatusChangedListener() {
            @Override
            public void OnIntentSystemWiFiSetRequester(String ssid,
                    BLWiFiUtils.OnIntentSystemWiFiSetRequester onIntentSystemWiFiSetListener) {

                    // When BLWiFiUtils needs the user to act in the system Wi-Fi settings, an
                    // alert naming the SSID appears. Only its confirm button calls back, always
                    // with true.
                    BLAlertDialog.Builder(context).setMessage(
                            BLMultiResourceFactory.text(R.string.common_device_configure_ap_api29_pop_up_content, ssid))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button v) {
                                    onIntentSystemWiFiSetListener.callback(true);
                                }
                            }).show();
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnectSuccess() {
                // The result is dropped if the view has detached before the connection finished.
                if (isViewAttached()) {
                    getMvpView().onDeviceAPConnectResult(finalDeviceSSID, true);
                }
            }

            @Override
            public void onConnectFail() {
                if (isViewAttached()) {
                    getMvpView().onDeviceAPConnectResult(finalDeviceSSID, false);
                }
            }
        });
    }

    /**
     * Must run before registerReceiver, which otherwise does nothing. Network-state actions are
     * subscribed too, but only scan-results changes any state.
     */
    public void initWifiConnectReceiver() {
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    BLLogUtils.d(TAG, "收到系统wifi扫描广播->scan_results_available_action");
                    mIsWifiScanFinished = true;
                }
            }
        };

        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    public void registerReceiver(Context context) {
        if (mWifiConnectIntentFilter != null && mWifiConnectBroadcastReceiver != null) {
            context.registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);
        }
    }

    /**
     * On Android, unregistering a receiver that was never registered throws
     * IllegalArgumentException, so call this only after registerReceiver.
     */
    public void unregisterReceiver(Context context) {
        if (mWifiConnectBroadcastReceiver != null) {
            context.unregisterReceiver(mWifiConnectBroadcastReceiver);
        }
    }

    /**
     * Ticks are one second apart: count 0 arrives after 1 s, count 1 after 2 s, and so on. With
     * SCAN_TIME 5, the timeout branch first fires on count 6, about 7 s in, unless a broadcast
     * ends the scan sooner.
     */
    public void scanApList(final long SCAN_TIME) {
        // Cancels any earlier scan so only one interval is live.
        stopScanAPTimer();
        // If the scan cannot start, the view gets onStartScanWifiError and no interval is created.
        if (!mBLWifiManager.startStan()) {
            getMvpView().onStartScanWifiError();
            return;
        }
        final List<ScanResult> deviceApList = new ArrayList<>();
        final BLProgressDialog progressDialog = getMvpView().progressDialog();
        mScanInterval = Observable.interval(1, TimeUnit.SECONDS)
                                  .doOnSubscribe(new Consumer<Disposable>() {
                                      @Override
                                      public void accept(Disposable disposable)
                                              throws Exception {
                                          BLLogUtils.e(TAG, "scanApList start");
                                          if (progressDialog != null) {
                                              progressDialog.show();
                                          }
                                          // Cleared at subscription so a broadcast that arrived
                                          // before this scan cannot end it.
                                          mIsWifiScanFinished = false;
                                          if (!mBLWifiManager.wifiManager()
                                                             .isWifiEnabled()) {
                                              mBLWifiManager.wifiManager()
                                                            .setWifiEnabled(true);
                                          }
                                      }
                                  })
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Consumer<Long>() {
                                      @Override
                                      public void accept(Long count)
                                              throws Exception {
                                          BLLogUtils.i(TAG, "scan count ->" + count);
                                          // Finishing closes the dialog, delivers the filtered
                                          // list once and disposes the interval. Disposal comes
                                          // last so the delivery on this tick still happens.
                                          if (mIsWifiScanFinished || count > SCAN_TIME) {
                                              if (progressDialog != null) {
                                                  progressDialog.dismiss();
                                              }
                                              filterScanResult(deviceApList);
                                              getMvpView().onDeviceAPScanResult(deviceApList);
                                              stopScanAPTimer();
                                          } else {
                                              // While not finished, the list is refreshed without
                                              // notifying the view.
                                              filterScanResult(deviceApList);
                                          }
                                      }
                                  });
        addDisposable(mScanInterval);
    }

    /**
     * Repeats every `time` seconds until stopScanAPTimer runs or a scan fails to start; with time
     * 3, ticks land at 3 s, 6 s and 9 s. Each tick starts a scan and at once delivers whatever
     * getScanResults returns at that moment.
     */
    public void scanApListByTime(final long time) {
        final List<ScanResult> deviceApList = new ArrayList<>();
        stopScanAPTimer();
        mScanInterval = Observable.interval(time, TimeUnit.SECONDS)
                                  .doOnSubscribe(new Consumer<Disposable>() {
                                      @Override
                                      public void accept(Disposable disposable)
                                              throws Exception {
                                          BLLogUtils.e(TAG, "scanApListByTime");
                                          getMvpView().showProgressBar();
                                          if (!mBLWifiManager.wifiManager()
                                                             .isWifiEnabled()) {
                                              mBLWifiManager.wifiManager()
                                                            .setWifiEnabled(true);
                                          }
                                      }
                                  })
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Consumer<Long>() {
                                      @Override
                                      public void accept(Long count)
                                              throws Exception {
                                          // Reset on each tick but never read here; only
                                          // scanApList's ticks check it.
                                          mIsWifiScanFinished = false;
                                          if (mBLWifiManager.startStan()) {
                                              filterScanResult(deviceApList);
                                              // The bar is hidden for the delivery and shown again
                                              // because another tick will follow.
                                              getMvpView().hideProgressBar();
                                              getMvpView().onDeviceAPScanResult(deviceApList);
                                              getMvpView().showProgressBar();
                                          } else {
                                              getMvpView().hideProgressBar();
                                              getMvpView().onStartScanWifiError();
                                              stopScanAPTimer();
                                          }
                                      }
                                  });

        addDisposable(mScanInterval);
    }

    /**
     * Disposes the current interval if it is live; with nothing running it only logs.
     */
    public void stopScanAPTimer() {
        BLLogUtils.i(TAG, "stop scan AP Timer");
        if (mScanInterval != null && !mScanInterval.isDisposed()) {
            mScanInterval.dispose();
        }
    }
}
