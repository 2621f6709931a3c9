/*
 * Builds the Wi-Fi list shown for picking a network and saves the credentials the user chooses.
 * Two polling paths feed the view. intervalScanAPByBLEDevice asks the BLE config singleton for an
 * AP list and re-posts itself on the main-thread handler every 5 seconds while the view is
 * attached. intervalScanAPByDevice polls mApConfigHelper every 5 seconds through an Rx interval
 * registered with addDisposable. Both paths pass their results through addLoadingData, which puts
 * a loading row first and groups networks already stored in WifiInfoModel under header rows.
 * detachView disconnects BLE and drops pending handler callbacks, which ends the BLE loop.
 */
package cn.com.broadlink.unify.app.product.presenter.wifi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.data.BLEWiFiInfo;
import cn.com.broadlink.libs.ble.data.QueryApListResult;
import cn.com.broadlink.sdk.data.controller.BLAPInfo;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.ISelectFamilyWifiView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.ApConfigHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectFamilyWifiPresenter extends IBasePresenter<ISelectFamilyWifiView> {

    /**
     * Negative type values mark synthetic rows (the loading placeholder and the two section
     * headers) so the view can tell them from scanned networks, whose type holds an encryption
     * code.
     */
    public final static int AP_LOADING_TYPE         = -1;
    public final static int AP_TITLE_NETWORK        = -2;
    public final static int AP_TITLE_DISCOVER_NETWORK        = -3;

    public static final String TAG = "SelectFamilyWifiPresenter";

    public final ApConfigHelper mApConfigHelper = new ApConfigHelper();

    public final WifiInfoModel mWifiInfoModel = new WifiInfoModel(BLAppUtils.getApp());
    /**
     * Bound to the main looper; it carries the 5-second BLE rescan loop and is emptied in
     * detachView.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes, in place through the iterator, each entry whose SSID is null or empty, so the list
     * passed in must support removal.
     */
    private void deleteEmptySsidWifi(List<BLAPInfo> originList) {
        Iterator<BLAPInfo> iterator = originList.iterator();
        while (iterator.hasNext()) {
            BLAPInfo apInfo = iterator.next();
            if (TextUtils.isEmpty(apInfo.getSsid())) {
                iterator.remove();
            }
        }
    }

    /**
     * Turns an encryption code into the localized label stored as BLWifiInfo capabilities: 1 is
     * WEP, 2 WPA, 3 WPA2 and 4 WPA/WPA2 mixed. Any other value, including 0 and the negative row
     * types, gives the "no security" label.
     */
    private String getCapabilitiesByType(int type) {
        switch (type) {
            case 1:
                return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep);
            case 2:
                return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa);
            case 3:
                return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2);
            case 4:
                return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix);
            default:
                return BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no);
        }
    }

    /**
     * Returns a new list and leaves oldList untouched. Example: a scan of [A, B, C] where only B
     * has stored credentials gives [loading, saved-header, B, choose-header, A, C]. With nothing
     * stored it gives [loading, A, B, C]. Scan order is kept within each group.
     */
    public List<BLAPInfo> addLoadingData(List<BLAPInfo> oldList) {
        ArrayList<BLAPInfo> blapInfoArrayList = new ArrayList<>();
        BLAPInfo loadingInfo = new BLAPInfo();
        loadingInfo.setSsid(BLMultiResourceFactory.text(R.string.common_general_load_ing));
        loadingInfo.setType(SelectFamilyWifiPresenter.AP_LOADING_TYPE);

        blapInfoArrayList.add(loadingInfo);
        ArrayList<BLAPInfo> saveWifiList = new ArrayList<>();
        ArrayList<BLAPInfo> otherWifiList = new ArrayList<>();
        for (BLAPInfo oldApInfo : oldList) {
            // One lookup per entry in the stored Wi-Fi records decides which group the entry goes
            // to.
            BLWifiInfo wifiInfoBySSID = mWifiInfoModel.getWifiInfoBySSID(oldApInfo.getSsid());
            if (wifiInfoBySSID != null) {
                saveWifiList.add(oldApInfo);
            } else {
                otherWifiList.add(oldApInfo);
            }
        }
        if (saveWifiList.size() > 0) {
            BLAPInfo apSavedTitleInfo = new BLAPInfo();
            apSavedTitleInfo.setType(AP_TITLE_NETWORK);
            apSavedTitleInfo.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_previously_saved_wifi));

            blapInfoArrayList.add(apSavedTitleInfo);
            blapInfoArrayList.addAll(saveWifiList);

            BLAPInfo apOtherTitleInfo = new BLAPInfo();
            apOtherTitleInfo.setType(AP_TITLE_DISCOVER_NETWORK);
            apOtherTitleInfo.setSsid(BLMultiResourceFactory.text(R.string.common_device_congfig_choose_a_network));
            blapInfoArrayList.add(apOtherTitleInfo);

        }
        blapInfoArrayList.addAll(otherWifiList);

        return blapInfoArrayList;
    }

    @Override
    public void detachView() {
        super.detachView();

        // Disconnecting BLE and removing every queued callback stops the self-rescheduling scan,
        // so no further query is posted after detach.
        BLBLEConfig.getInstance().disConnectBLEDevice();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs one BLE AP query. The callback converts entries and skips empty SSIDs. A null result or
     * a null list yields a display list holding only the loading row. The next query is scheduled
     * only while the view is attached, so detaching ends the loop.
     */
    public void intervalScanAPByBLEDevice() {
        BLBLEConfig.getInstance().queryApList(new BLBLEConfig.OnQueryApListListener() {
            @Override
            public void onCompleted(QueryApListResult result) {
                ArrayList<BLAPInfo> blapInfos = new ArrayList<>();
                if (result != null) {
                    List<BLEWiFiInfo> list = result.getList();
                    if (list != null) {
                        for (BLEWiFiInfo wiFiInfo : list) {
                            if (!TextUtils.isEmpty(wiFiInfo.getSsid())) {
                                BLLogUtils.d(TAG, "Scan BLE AP -> " + wiFiInfo.getSsid());
                                BLAPInfo apInfo = new BLAPInfo();
                                // The BLE encryption code is kept as the type so that saveInfo can
                                // later map it to a security label.
                                apInfo.setType(wiFiInfo.getEncrypt());
                                apInfo.setSsid(wiFiInfo.getSsid());
                                blapInfos.add(apInfo);
                            }
                        }
                    }
                }
                if (isViewAttached()) {
                    getMvpView().notifyScanResult(addLoadingData(blapInfos));

                    // The next query is posted only after this one completes, so BLE queries never
                    // overlap.
                    mHandler.postDelayed(SelectFamilyWifiPresenter.this::intervalScanAPByBLEDevice, 5000);
                }
            }
        });
    }

    /**
     * Emits immediately and then every 5 seconds. The blocking apList() call runs inside map on
     * the interval's scheduler rather than on the main thread, and the results are delivered on
     * the main thread. Any exception reaches the error consumer, and under Rx rules that ends the
     * interval, so polling stops after the first failure.
     */
    public void intervalScanAPByDevice() {

        addDisposable(Observable.interval(0, 5, TimeUnit.SECONDS)
                .map(new Function<Long, List<BLAPInfo>>() {
                    @Override
                    public @NonNull
                    List<BLAPInfo> apply(@NonNull Long aLong) throws Exception {
                        List<BLAPInfo> blapInfos = mApConfigHelper.apList().getList();
                        // A null list is replaced so that the view still receives the loading row.
                        if (blapInfos == null) {
                            blapInfos = new ArrayList<>();
                        }
                        deleteEmptySsidWifi(blapInfos);
                        blapInfos = addLoadingData(blapInfos);
                        return blapInfos;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BLAPInfo>>() {
                    @Override
                    public void accept(@NonNull List<BLAPInfo> blapInfos) throws Exception {
                        getMvpView().notifyScanResult(blapInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Returns the stored record for the SSID, or null when none exists, which is the case
     * addLoadingData checks for.
     */
    public BLWifiInfo querySaveInfo(String ssid) {
        return mWifiInfoModel.getWifiInfoBySSID(ssid);
    }

    /**
     * Builds a BLWifiInfo from the chosen entry and password. It is written through
     * createOrUpdateWifiInfo only when isSaved is true; otherwise the object is just returned. A
     * null wifiInfo returns null and nothing is stored.
     */
    public BLWifiInfo saveInfo(BLAPInfo wifiInfo, String pwd, boolean isSaved) {
        BLWifiInfo blWifiInfo = null;
        if (wifiInfo != null) {
            blWifiInfo = new BLWifiInfo();
            blWifiInfo.setSsid(wifiInfo.getSsid());
            blWifiInfo.setCapabilities(getCapabilitiesByType(wifiInfo.getType()));
            blWifiInfo.setPassword(pwd);
            if (isSaved) {
                mWifiInfoModel.createOrUpdateWifiInfo(blWifiInfo);
            }
        }
        return blWifiInfo;
    }
}
