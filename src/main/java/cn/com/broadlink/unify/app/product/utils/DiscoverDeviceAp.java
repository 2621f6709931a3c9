/*
 * Finds devices in AP mode by scanning nearby Wi-Fi. A result is kept when its SSID, with
 * surrounding quotes removed, starts with a prefix from R.array.device_ap_prefixes and
 * ProbeDeviceContainer accepts its BSSID. On the io scheduler the code starts a scan, waits 3
 * seconds and reads the results; the kept list is then handed to the container on the main thread.
 * Location permission is required. On Android P and later, scanning happens only while the shared
 * DiscoverTypeEnableSet.needScanApDevice flag is set, and this instance clears that flag after
 * each third completed scan.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionConstants;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscoverDeviceAp extends BaseDiscoverDevice {

    public List<String> mApPrefixNames;
    public BLWifiManager mBLWifiManager;

    public DiscoverDeviceAp(Context context) {
        // The prefixes are read once here; WifiManager comes from the application context.
        mApPrefixNames = Arrays.asList(context.getResources().getStringArray(R.array.device_ap_prefixes));
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.mBLWifiManager = new BLWifiManager(wifiManager);
    }

    @Override
    public void destroy(Context context) {
        super.destroy(context);
        BLLogUtils.i("DiscoverDevice", "DiscoverDeviceAp - destroy");
    }

    /**
     * Counts completed scans since the last reset; at 3 it resets to 0 and clears the shared flag.
     */
    public int mScanAPTime = 0;

    @Override
    @SuppressLint("CheckResult")
    public void discover() {
        boolean posed = isPosed();
        BLLogUtils.i("DiscoverDevice", "DiscoverDeviceAp discover, is posed ? " + posed);
        if (posed) return;

        // Once the flag is cleared after three scans, every later call on P and above returns here
        // until the flag is set true again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DiscoverTypeEnableSet.needScanApDevice) {
            return;
        }

        // Without location permission no scan starts and mDisposable is left as it was.
        if (!apScanPermissionGranted()) return;

        // The emitted time value is not used; map performs the blocking work, and subscribeOn(io)
        // keeps the sleep off the main thread.
        mDisposable = Observable.just(System.currentTimeMillis())
                .map(aLong -> {
                    List<ScanResult> groupDevices = new ArrayList<>();
                    BLLogUtils.i("DiscoverDevice", "before stan ap list");
                    boolean success = mBLWifiManager.startStan();
                    if (success) {
                        BLLogUtils.i("DiscoverDevice", "waiting to get scan result...");
                        // A fixed wait before reading the results that the started scan produces.
                        SystemClock.sleep(3000);
                        List<ScanResult> results = mBLWifiManager.wifiManager().getScanResults();

                        BLLogUtils.i("DiscoverDevice", "WiFi Ap List size = " + results.size());
                        for (ScanResult scanResult : results) {
                            String ssId = dealSSid(scanResult.SSID);
                            // Example: for a configured prefix p, the SSID "\"p-01\"" becomes p-01
                            // and is kept if the container also accepts its BSSID.
                            if (isApWifi(ssId) && ProbeDeviceContainer.instance().apDeviceCanAdd(scanResult.BSSID)) {
                                groupDevices.add(scanResult);
                            }
                        }
                    } else {
                        BLLogUtils.e("DiscoverDevice", "stan ap list failed!");
                    }
                    return groupDevices;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ScanResult>>() {
                    @Override
                    public void accept(List<ScanResult> scanResults) throws Exception {
                        BLLogUtils.i("DiscoverDevice", "BroadLink Device AP List size  = " + scanResults.size());
                        ProbeDeviceContainer.instance().setApList(scanResults);
                        mScanAPTime++;
                        // Only completed emissions count toward the three; a stream that ends in
                        // an error does not advance the counter.
                        if (mScanAPTime == 3) {
                            mScanAPTime = 0;
                            DiscoverTypeEnableSet.needScanApDevice = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BLLogUtils.e("DiscoverDeviceAp", throwable.toString());
                    }
                });
    }

    /**
     * 判断开头是否包含ApName前缀，多个ap校验
     */
    private boolean isApWifi(String ssId) {
        // A null or empty SSID, or a null prefix list, gives false; the first matching prefix is
        // enough.
        if (!TextUtils.isEmpty(ssId) && mApPrefixNames != null) {
            for (String prefix : mApPrefixNames) {
                if (ssId.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean apScanPermissionGranted() {
        return BLAppPermissionUtils.isGranted(BLAppPermissionConstants.getPermissions(Manifest.permission_group.LOCATION));
    }

    @Override
    public boolean enable(DiscoveryType discoveryType) {

        // AUTO is checked against the discover-device config; any other type is checked against
        // the device-add radar config.
        if (discoveryType == DiscoveryType.AUTO) {
            return AppFunctionConfigs.discoverDevice.isAp();
        } else {
            return AppFunctionConfigs.deviceAdd.getRadarDiscover().isAp();
        }
    }

    private String dealSSid(String ssid) {
        // Strips one pair of surrounding double quotes, turning "\"abc\"" into abc. The length
        // check leaves a lone quote character as it is, and null or empty input is returned
        // unchanged.
        if (!TextUtils.isEmpty(ssid) && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }


}
