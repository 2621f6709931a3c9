/*
 * Finds Fastcon devices by asking each master endpoint in the local endpoint cache for its device
 * list, then publishes the merged list to ProbeDeviceContainer. execute builds the work.
 * masterDeviceList picks the masters, and each master is queried in turn. The answers are merged
 * by did and then filtered by productInfoExist. discover returns at once when isPosed() is true.
 * Otherwise it runs that pipeline on the IO scheduler, delivers the result on the main thread and
 * keeps the subscription in mDisposable. Failures are only logged, and the container is then not
 * updated.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointListResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLFastconEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DiscoverDeviceFastcon extends BaseDiscoverDevice {

    /**
     * Only this manager's endpoint cache is read, once per execute call.
     */
    public BLEndpointDataManager mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());

    @Override
    public boolean enable(DiscoveryType discoveryType) {
        // AUTO is gated by the discoverDevice config, and every other type, here RADAR, by the
        // device-add radar config.
        if (discoveryType == DiscoveryType.AUTO) {
            return AppFunctionConfigs.discoverDevice.isFastcon();
        } else {
            return AppFunctionConfigs.deviceAdd.getRadarDiscover().isFastcon();
        }
    }

    private List<BLEndpointInfo> masterDeviceList(List<BLEndpointInfo> endpointInfoList) {
        List<BLEndpointInfo> masterList = new ArrayList<>();
        if (endpointInfoList != null) {
            for (BLEndpointInfo info : endpointInfoList) {
                // Endpoints with a gateway id are skipped, so only endpoints not attached to a
                // gateway can act as masters.
                if(!TextUtils.isEmpty(info.getGatewayId())){
                    continue;
                }
                BLProductProfileInfo productProfileInfo = EndpointProfileTools.profileInfoByPid(info.getProductId());
                // Either test is enough: fccap 3 has bit 0 set and passes, while fccap 2 passes
                // only if the profile's gateway protocols include "16". An endpoint with no
                // profile for its product id is left out.
                if (productProfileInfo != null && (((productProfileInfo.getFccap() & 1) == 1) || EndpointProtocolTools.gatewayContainsProtocols(productProfileInfo, "16"))) {
                    masterList.add(info);
                }
            }
        }
        return masterList;
    }

    @SuppressLint("CheckResult")
    @Override
    public void discover() {
        if(isPosed()) {
            return;
        }
        BLLogUtils.i(IDiscoverDevice.TAG, "Fastcon discover");
        mDisposable = execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FastconEndpointInfo>>() {
                    @Override
                    public void accept(List<FastconEndpointInfo> fastconEndpointInfos) throws Exception {
                        // Runs on the main thread with the filtered list, which can be empty when
                        // no master answered or no product matched.
                        ProbeDeviceContainer.instance().setFastconDeviceList(fastconEndpointInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BLLogUtils.e("DiscoverDeviceFastcon", throwable.toString());
                    }
                });
    }

    public Observable<List<FastconEndpointInfo>> execute() {
        // Observable.just evaluates endpointCacheList() at once on the thread that calls execute,
        // not at subscription. Only the map step below moves to the scheduler chosen by the
        // caller.
        return Observable.just(mEndpointDataManager.endpointCacheList())
                .map(endpointInfoList -> {
                    List<BLEndpointInfo> masterList = masterDeviceList(endpointInfoList);
                    List<FastconEndpointInfo> fastconList = new ArrayList<>();
                    for(BLEndpointInfo info : masterList) {
                        BLLogUtils.i(IDiscoverDevice.TAG,"query client DeviceList:" + info.getEndpointId());
                        // Each master is queried synchronously one after another, so the time
                        // taken grows with the number of masters. A null result, a failed result,
                        // or one with no data or device list adds nothing.
                        FastconEndpointListResult fastconEndpointListResult = BLFastconEndpointHelper.getInstance().queryEndpointList(info);
                        BLLogUtils.i(IDiscoverDevice.TAG,"query client DeviceList:" + JSON.toJSONString(fastconEndpointListResult));
                        if(fastconEndpointListResult != null && fastconEndpointListResult.succeed() && fastconEndpointListResult.getData() != null && fastconEndpointListResult.getData().getDevlist() != null){
                            for (FastconEndpointInfo deviceInfo : fastconEndpointListResult.getData().getDevlist()) {
                                // Duplicates are found by a linear scan on did, so a device
                                // reported by several masters is kept once, and the first master's
                                // copy wins. For example, master A with [d1, d2] and master B with
                                // [d2, d3] give [d1, d2, d3], with d2 taken from A.
                                boolean exist = false;
                                for(FastconEndpointInfo existedInfo : fastconList){
                                    if(deviceInfo.getDid().equals(existedInfo.getDid())){
                                        exist = true;
                                        break;
                                    }
                                }
                                if(!exist){
                                    fastconList.add(deviceInfo);
                                }
                            }
                        }
                    }
                    BLLogUtils.i(IDiscoverDevice.TAG,"fastconList:" + JSON.toJSONString(fastconList, true));
                    List<FastconEndpointInfo> finalFastconList = new ArrayList<>();
                    for(FastconEndpointInfo info : fastconList){
                        // The product filter runs after merging, so the fastconList log above can
                        // show more entries than the list returned here.
                        if(productInfoExist(info.getPid())){
                            finalFastconList.add(info);
                        }
                    }
                    BLLogUtils.i(IDiscoverDevice.TAG,"finalFastconList:" + JSON.toJSONString(finalFastconList, true));
                    return finalFastconList;
                });
    }
}
