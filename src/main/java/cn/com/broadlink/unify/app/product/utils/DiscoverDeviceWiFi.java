/*
 * Takes the devices the SDK found on the local network and pairs those not already in the current
 * family whose product is known. It then publishes two lists to ProbeDeviceContainer: the paired
 * devices, and the devices without product info. The work runs in a map step on the IO scheduler,
 * a ProbeResult carries both lists to the main-thread consumer, and each successful pairing also
 * adds the device to the SDK controller. discover does nothing when isPosed() is true, and errors
 * are only logged.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.annotation.SuppressLint;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceWiFi extends BaseDiscoverDevice {

    public BLEndpointDataManager mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());


    public DiscoverDeviceWiFi() {
    }

    @Override
    public boolean enable(DiscoveryType discoveryType) {
        if (discoveryType == DiscoveryType.AUTO) {
            return AppFunctionConfigs.discoverDevice.isWifi();
        } else {
            return AppFunctionConfigs.deviceAdd.getRadarDiscover().isWifi();
        }
    }

    /**
     * Calls BLLet.Controller.pair up to three times and returns the first successful result,
     * blocking the calling thread. For example, a failure followed by a success returns the second
     * result after two calls, and three failures return null rather than the last failed result.
     */
    private BLPairResult pairDevice(BLDNADevice device) {
        BLPairResult pairResult = null;
        for (int i = 0; i < 3; i++) {
            pairResult = BLLet.Controller.pair(device);
            if (pairResult != null && pairResult.succeed()) {
                return pairResult;
            }
        }
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void discover() {
        if(isPosed()) {
            return;
        }
        BLLogUtils.i(IDiscoverDevice.TAG,"WiFi discover");
        // The local device list is read right away when discover is called, not on the IO thread.
        mDisposable = Observable.just(BLEndpointSDKHelper.localDeviceList())
                .map(deviceList -> {
                    ProbeResult probeResult = new ProbeResult();
                    for (BLDNADevice device : deviceList) {
                        // Locked devices are skipped and appear in neither list.
                        if(device.isLock()){
                            continue;
                        }
                        BLEndpointInfo curDeviceInfo = mEndpointDataManager.endpointInfo(device.getDid());
                        // A device counts as already in the current family only when it is not
                        // flagged new-config, has a cached endpoint, and that endpoint's family id
                        // equals the current one. A new-config device is therefore treated as new
                        // even if it is cached in the current family.
                        boolean isCurFamilyDevice = !device.isNewconfig() && curDeviceInfo != null && curDeviceInfo.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID());
                        if (!isCurFamilyDevice) {
                            if (productInfoExist(device.getPid())) {
                                // Pairing is attempted only for devices with product info, and a
                                // device whose three attempts all fail is left out of both lists.
                                BLPairResult pairResult = pairDevice(device);
                                if (pairResult != null && pairResult.succeed()) {
                                    // The paired key and id are set on the device before it is
                                    // reported and added to the controller.
                                    device.setKey(pairResult.getKey());
                                    device.setId(pairResult.getId());
                                    probeResult.wifiDeviceList.add(device);
                                    BLLet.Controller.addDevice(device);
                                }
                            } else {
                                // Devices of unknown products are listed without any pairing
                                // attempt.
                                probeResult.noProductWifiDeviceList.add(device);
                            }
                        }
                    }
                    return probeResult;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProbeResult>() {
                    @Override
                    public void accept(ProbeResult probeResult) throws Exception {
                        ProbeDeviceContainer.instance().setWifiDeviceList(probeResult.wifiDeviceList);
                        ProbeDeviceContainer.instance().setNoProductWifiDeviceList(probeResult.noProductWifiDeviceList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BLLogUtils.e("DiscoverDeviceWiFi", throwable.toString());
                    }
                });
    }

    /**
     * Carries both lists from one discover pass to the main-thread consumer, and each list starts
     * empty.
     */
    public class ProbeResult {
        public List<BLDNADevice> wifiDeviceList = new ArrayList<>();
        public List<BLDNADevice> noProductWifiDeviceList = new ArrayList<>();
    }
}
