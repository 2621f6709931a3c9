/*
 * Runs AP-mode Wi-Fi configuration while the phone is joined to a device's own access point, then
 * probes for the device after the phone returns to another network. apConfig records the current
 * SSID as mDeviceAp, checks it against the product's AP name or a resource list of AP prefixes,
 * and sends the home Wi-Fi credentials on an IO thread, storing the returned did in mConfigDid.
 * When sending finishes, successful or not, the view is told true and a once-per-second timer
 * watches for the phone to join a different SSID; that starts a 60-second probe. Probe providers
 * read mConfigDid when called, so they see the value set by the send.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.IApConfigProbeDeviceMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.ApConfigHelper;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ApConfigProbeDevicePresenter extends ProbeDevicePresenter<IApConfigProbeDeviceMvpView> {

    /**
     * Seconds allowed for the probe that starts after the phone leaves the device AP.
     */
    public static final  int         TIMEOUT_WIFI_CONNECT     = 60;
    public               ApConfigHelper mApConfigHelper          = new ApConfigHelper();
    /**
     * SSID the phone was on when apConfig ran, i.e. the device AP. The timer treats any other SSID
     * as the home network.
     */
    public               String      mDeviceAp;
    /**
     * Kept as a field so the timer's own subscriber can dispose it once home Wi-Fi is seen. It is
     * also registered through addDisposable.
     */
    public               Disposable  mFamilyWiFiConnectionTimer;
    public               String      mConfigDid;

    /**
     * If the AP check fails, the view gets false and nothing is sent to the device.
     */
    public void apConfig(final Context context, BLWifiInfo wifiInfo, AddDeviceProductInfo addDeviceProductInfo,
            AddDeviceConfigInfo addDeviceConfigInfo) {
        mDeviceAp = getConnectSSID();
        if (!checkAP(addDeviceProductInfo, addDeviceConfigInfo)) {
            if (isViewAttached()) {
                getMvpView().sendConfigInfoResult(false);
            }
            return;
        }

        sendConfigToDevice(context, wifiInfo);
    }

    /**
     * An empty SSID fails. For config method 6, the SSID must start with an entry of
     * device_ap_prefixes. Otherwise it must start with the product's AP name: with AP name "Dev",
     * SSID "Dev-AB12" passes and "MyHome" fails. A null product info also fails.
     */
    public boolean checkAP(AddDeviceProductInfo addDeviceProductInfo, AddDeviceConfigInfo addDeviceConfigInfo) {
        String connectSSID = getConnectSSID();
        if (TextUtils.isEmpty(connectSSID)) {
            return false;
        }

        if (addDeviceConfigInfo != null && addDeviceConfigInfo.getConfigmethodname() == 6) {
            return isFixDeviceAp(connectSSID);
        }

        if (addDeviceProductInfo != null && connectSSID.startsWith(addDeviceProductInfo.getApname())) {
            return true;
        }
        return false;
    }

    public String getConnectSSID() {
        return BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
    }

    @Override
    public void onProbe(ArrayList<BLDNADevice> deviceList) {
        // The AP scan is stopped before the list is passed to the view.
        mApConfigHelper.stopScanDevice();
        ((IApConfigProbeDeviceMvpView) getMvpView()).onProbe(deviceList);
    }

    @Override
    public void onProbeFail(boolean isTimeOut) {
        if (isViewAttached()) {
            if (isTimeOut) {
                getMvpView().onProbeTimeOut();
            } else {
                getMvpView().onProbeFail();
            }
        }
    }

    /**
     * Probes for 45 seconds in non-family-Wi-Fi mode. It gives no device address and identifies
     * the device only by mConfigDid.
     */
    public void probeDevice() {
        probeDevice(45, false, new ProbeParamProvider() {
            @Override
            public void scanDeviceCancel() {
                mApConfigHelper.stopScanDevice();
            }

            @Override
            public String deviceAddress() {
                return null;
            }

            @Override
            public String deviceDid() {
                return mConfigDid;
            }

        });
    }

    @SuppressLint ("CheckResult")
    private void familyWiFiConnectionTimer(final Context context) {

        // intervalRange(1, 60, 1, 1, SECONDS) emits 1 through 60, the first after one second, so
        // the watch lasts about a minute. Ticks 1 to 5 are ignored. From tick 6, a connected SSID
        // that differs from mDeviceAp stops the timer, notifies the view and starts the 60-second
        // family-Wi-Fi probe. At tick 60 with no such SSID, the view gets a null SSID.
        addDisposable(mFamilyWiFiConnectionTimer = Observable.intervalRange(1, 60, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(@NonNull Long index) throws Exception {
                        BLLogUtils.i("ApConfigProbeDevicePresenter Timer index:" + index);
                        if (index > 5) {
                            String connectSSID = null;
                            // If Wi-Fi is not connected, connectSSID stays null, which counts as
                            // not yet on home Wi-Fi.
                            if (BLNetworkUtils.isWifiConnect(context)) {
                                connectSSID = BLNetworkUtils.wifiSSID(context);
                            }
                            if (isViewAttached()) {
                                if (connectSSID != null && !connectSSID.equals(mDeviceAp)) {
                                    mFamilyWiFiConnectionTimer.dispose();
                                    getMvpView().onConnectFamilyWiFi(connectSSID, mDeviceAp);
                                    probeDevice(TIMEOUT_WIFI_CONNECT, true);
                                } else if (index == 60){
                                    getMvpView().onConnectFamilyWiFi(null, mDeviceAp);
                                }
                            }
                        }

                    }
                }));

    }

    /**
     * True when the SSID starts with any entry in device_ap_prefixes. An exact match also starts
     * with it. Empty or null gives false.
     */
    private boolean isDeviceApWifi(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            String[] apList = BLAppUtils.getApp().getResources().getStringArray(R.array.device_ap_prefixes);
            for (String value : apList) {
                if (ssid.startsWith(value) || ssid.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFixDeviceAp(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            String[] apList = BLAppUtils.getApp().getResources().getStringArray(R.array.device_ap_prefixes);
            for (String value : apList) {
                if (ssid.equals(value) || ssid.startsWith(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same provider as the public probeDevice, but the caller picks the timeout and family-Wi-Fi
     * flag.
     */
    private void probeDevice(int timeOut, boolean isFamilyWiFi) {
        BLLogUtils.i("ApConfigProbeDevicePresenter probeDevice:" + timeOut);
        probeDevice(timeOut, isFamilyWiFi, new ProbeParamProvider() {
            @Override
            public void scanDeviceCancel() {
                mApConfigHelper.stopScanDevice();
            }

            @Override
            public String deviceAddress() {
                return null;
            }

            @Override
            public String deviceDid() {
                return mConfigDid;
            }

        });
    }

    private void sendConfigToDevice(final Context context, BLWifiInfo wifiInfo) {
        // The credentials are sent up to twice on an IO thread, and the first succeeding result is
        // returned. If both attempts fail or return null, an empty BLAPConfigResult is emitted
        // instead, so onNext always runs.
        Observable.just(wifiInfo).map(new Function<BLWifiInfo, BLAPConfigResult>() {
            @Override
            public BLAPConfigResult apply(@NonNull BLWifiInfo info) throws Exception {
                for (int i = 0; i < 2; i++) {
                    BLAPConfigResult result = mApConfigHelper.apConfig(context, info.getSsid(), info.getPassword(), 4);
                    if (result != null && result.succeed()) {
                        return result;
                    }
                }
                return new BLAPConfigResult();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLAPConfigResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BLAPConfigResult result) {
                        // Set before onComplete starts the timer, so probes launched from it read
                        // this did.
                        mConfigDid = result.getDid();
                        BLLogUtils.i("ApConfigProbeDevicePresenter mConfigDid:" + mConfigDid);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        BLLogUtils.i("ApConfigProbeDevicePresenter apConfig error:" + e);
                        // Errors are only logged and then routed into onComplete. The view still
                        // gets true and the reconnection timer still starts.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getMvpView().sendConfigInfoResult(true);
                        }
                        familyWiFiConnectionTimer(context);
                    }

                });
    }
}
