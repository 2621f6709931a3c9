/*
 * Collects sub-devices reported by gateway endpoints in the local endpoint cache and publishes
 * them to ProbeDeviceContainer as the sub-device list. A sub-device is kept only when it is not
 * already in the current family and its product info exists. gatewayDeviceList picks the gateways
 * by matching their product profiles against the static mGetewayProtocols list. discover then asks
 * BLGetwayEndpointHelper for each gateway's sub-devices on the IO scheduler and applies the result
 * on the main thread. discover does nothing when isPosed() is true, and failures are only logged.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.annotation.SuppressLint;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceWhiteList extends BaseDiscoverDevice {
    /**
     * Static and shared by every instance. Nothing in this class adds to it, so which gateways
     * match depends on what it holds when discover runs.
     */
    public static final List<String> mGetewayProtocols = new ArrayList<>();

    public BLEndpointDataManager   mEndpointDataManager     = new BLEndpointDataManager(new EndpointServiceAPI());

    public DiscoverDeviceWhiteList() {
    }

    private List<BLEndpointInfo> gatewayDeviceList(List<BLEndpointInfo> endpointInfoList) {
        List<BLEndpointInfo> gatewayList = new ArrayList<>();
        if (endpointInfoList != null) {
            for (BLEndpointInfo info : endpointInfoList) {
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(info.getProductId());
                // Unlike the Fastcon master check, endpoints with a gateway id are not skipped
                // here. The profile is passed on as looked up, even when none was found.
                if (EndpointProtocolTools.gatewayContainsProtocols(productProfileInfo, mGetewayProtocols)) {
                    gatewayList.add(info);
                }
            }
        }
        return gatewayList;
    }

    @Override
    public boolean enable(DiscoveryType discoveryType) {
        // AUTO uses the discoverDevice config, and any other type uses the device-add radar
        // config.
        if (discoveryType == DiscoveryType.AUTO) {
            return AppFunctionConfigs.discoverDevice.isWhiteList();
        } else {
            return AppFunctionConfigs.deviceAdd.getRadarDiscover().isWhiteList();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void discover() {
        if(isPosed()) {
            return;
        }
        BLLogUtils.i(IDiscoverDevice.TAG,"WhiteList discover");
        // The endpoint cache is read immediately when discover is called, and only the mapping
        // runs on the IO scheduler.
        mDisposable = Observable.just(mEndpointDataManager.endpointCacheList())
                .map(endpointInfoList -> {
                    List<BLDNADevice> whiteList = new ArrayList<>();
                    List<BLEndpointInfo> gatewayList = gatewayDeviceList(endpointInfoList);
                    BLGetwayEndpointHelper getewayEndpointHelper = BLGetwayEndpointHelper.getInstance();
                    for (BLEndpointInfo info : gatewayList) {
                        // Sub-devices are fetched synchronously for each gateway id in turn, and a
                        // null answer is skipped.
                        List<BLDNADevice> subDevice = getewayEndpointHelper.subDevList(info.getEndpointId());
                        if(subDevice != null){
                            for(BLDNADevice device: subDevice){
                                BLEndpointInfo curDeviceInfo = mEndpointDataManager.endpointInfo(device.getDid());
                                // Keeps a sub-device that has no cached endpoint or whose cached
                                // endpoint is in another family than curtFamilyID(). For example,
                                // cached in family F1 while the current family is F2 means it is
                                // kept, and cached in F2 means it is dropped. The same did under
                                // two gateways is added twice.
                                if(curDeviceInfo == null || !curDeviceInfo.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())){
                                    if (productInfoExist(device.getPid())) {
                                        whiteList.add(device);
                                    }
                                }
                            }
                        }
                    }
                    return whiteList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BLDNADevice>>() {
                    @Override
                    public void accept(List<BLDNADevice> subDevices) throws Exception {
                        // Applied on the main thread, and the list may be empty.
                        ProbeDeviceContainer.instance().setSubDeviceList(subDevices);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BLLogUtils.e("DiscoverDeviceWhiteList", throwable.toString());
                    }
                });
    }
}
