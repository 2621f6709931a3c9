/*
 * Drives the AP-mode step of device setup. startScanAPTimer asks the device for its Wi-Fi list
 * every three seconds, drops networks with empty SSIDs and publishes the rest, or reports
 * ERROR_TIMEOUT when no list has ever been received. startCheckWifiSSidTimer separately compares
 * the phone's current SSID with a target once per second until stopAPCheckTimer ends it.
 * mScanWifiList and mApListResult are written on the interval's worker thread and read on the main
 * thread, which is why they are a synchronized list and a volatile field.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.sdk.data.controller.BLGetAPListResult;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.unify.app.product.view.IProductConfigApListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.ApConfigHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 获取AP列表
 */
public class ProductConfigApListPresenter extends IBasePresenter<IProductConfigApListMvpView> {
    /**
     * Status passed to the view in place of the device status when the AP scan gives up.
     */
    public  static int                ERROR_TIMEOUT                = -1001;
    public static final long SCAN_AP_FROM_DEVICE_TIMEOUT  = 20;//获取AP 超时时间
    /**
     * Set once any scan returns a non-empty list and never cleared here, so from then on the scan
     * never reports a timeout, even if later scans come back empty.
     */
    public       boolean                      mHasGet                      = false;
    public final List<BLAPInfo>               mScanWifiList                = Collections.synchronizedList(new ArrayList<BLAPInfo>());
    public volatile BLGetAPListResult            mApListResult;//获取AP列表
    public final ApConfigHelper mApConfigHelper              = new ApConfigHelper();
    public Disposable                         mDeviceAPConnectTimer;//校验连接上设备WiFi

    /**
     * 处理SSID
     * 去掉SSID首尾的双引号
     */
    private String dealSSid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return ssid;
        }
        //若存在双引号，则去掉
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            // Example: "\"Home\"" becomes "Home"; the length check keeps a single quote character
            // from counting as both the first and the last quote.
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void deleteEmptySsidWifi(List<BLAPInfo> apinfo) {
        // Removes entries in place through the iterator, so the list held by the AP result itself
        // is modified.
        Iterator<BLAPInfo> iterator = apinfo.iterator();
        while (iterator.hasNext()) {
            BLAPInfo bLAPInfo = iterator.next();
            if (TextUtils.isEmpty(bLAPInfo.getSsid())) {
                iterator.remove();
            }
        }
    }

    private boolean isSSidRight(String ssid, Context context) {
        // Compares with the SSID that BLNetworkUtils reports for the current connection; ssid must
        // be non-null, since equals is called on it.
        return ssid.equals(BLNetworkUtils.wifiSSID(context));
    }

    public void startCheckWifiSSidTimer(final Context context, String targetSsid) {
        // The target is unquoted and any earlier check timer is stopped, so only one check timer
        // runs.
        final String ssid = dealSSid(targetSsid);
        stopAPCheckTimer();
        // This timer is not registered with addDisposable, so only stopAPCheckTimer or a later
        // call to this method ends it; the first check runs one second after the start.
        mDeviceAPConnectTimer = Observable
            .interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    if (isViewAttached()) {
                        //如果连接上配置模式设备的wifi时
                        getMvpView().checkWifiSSidResult(isSSidRight(ssid, context));
                    }
                }
            });
    }

    /**
     * 获取设备AP列表
     */
    public void startScanAPTimer() {
        if (getMvpView() != null) {
            getMvpView().showProgressBar();
        }
        // Ticks start immediately and repeat every three seconds on the computation scheduler, so
        // apList is called off the main thread; the interval never stops by itself.
        addDisposable(Observable.interval(0, 3, TimeUnit.SECONDS)
            .map(new Function<Long, Boolean>() {
                @Override
                public Boolean apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                    mApListResult = mApConfigHelper.apList();
                    List<BLAPInfo> apinfo = mApListResult.getList();
                    deleteEmptySsidWifi(apinfo);
                    mScanWifiList.clear();
                    mScanWifiList.addAll(apinfo);
                    if (!mScanWifiList.isEmpty()) {
                        mHasGet = true;
                    }

                    // Compared with the tick index: with a three-second period, tick 21 at 63
                    // seconds is the first that can return FALSE. Every later tick also returns
                    // FALSE until a list is seen.
                    if ((aLong > SCAN_AP_FROM_DEVICE_TIMEOUT) && mScanWifiList.isEmpty()
                            && !mHasGet) {//超时没获取到列表
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Boolean result)
                    throws Exception {
                    if (getMvpView() != null) {
                        if (result) {
                            // The shared synchronized list itself is passed, together with the
                            // status from the latest scan.
                            getMvpView().onConfigApListFound(mScanWifiList, mApListResult.getStatus());
                        } else {
                            getMvpView().onConfigApListFound(null, ERROR_TIMEOUT);
                        }
                    }
                }
            }));
    }

    /**
     * 校验连接上设备WiFi
     */
    public void stopAPCheckTimer() {
        if (mDeviceAPConnectTimer != null && !mDeviceAPConnectTimer.isDisposed()) {
            mDeviceAPConnectTimer.dispose();
            mDeviceAPConnectTimer = null;
        }
    }
}
