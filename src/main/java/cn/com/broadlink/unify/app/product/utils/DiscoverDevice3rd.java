/*
 * Finds third-party devices on the LAN with an SSDP scan, keeps those not yet stored in the IR
 * code database, and hands the list to ProbeDeviceContainer. The scan runs on the io scheduler and
 * the result is applied on the main thread. While a scan is still in flight, discover returns
 * without starting another one. This discoverer is enabled only for AUTO discovery with the Wi-Fi
 * box function turned on.
 */
package cn.com.broadlink.unify.app.product.utils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import com.alibaba.fastjson.JSON;

import roku.discovery.RokuDiscovery;
import roku.discovery.client.SsdpScanner;
import roku.discovery.model.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverDevice3rd extends BaseDiscoverDevice {

    @Override
    public void discover() {

        if (isPosed()) return;

        BLLogUtils.i("DiscoverDevice", "DiscoverDevice3rd discover");

        // Stored so that isPosed reports the scan as running and destroy can cancel it.
        mDisposable = Observable.fromCallable(DiscoverDevice3rd::loadUnaddedThirdDevices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IRDeviceInfo>>() {
                    @Override
                    public void accept(List<IRDeviceInfo> irDeviceInfos) throws Exception {
                        // Replaces the container's IR device list with this scan's result on each
                        // success, even when the result is empty.
                        ProbeDeviceContainer.instance().setIrDeviceList(irDeviceInfos);

                        // Logging the pretty-printed JSON of the list does not change it.
                        BLLogUtils.i("DiscoverDevice", "RokuDevice:" + JSON.toJSONString(irDeviceInfos, true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from the scan or the database end up here and are only
                        // logged; the container keeps its previous list.
                        BLLogUtils.e("DiscoverDevice3rd", throwable.toString());
                    }
                });
    }

    /**
     * Blocks while scanDevices runs. Each found device is converted to obtain its id and checked
     * with deviceExists; only devices not already stored are converted again and kept.
     */
    public static List<IRDeviceInfo> loadUnaddedThirdDevices() throws Exception {
        DBIRCodeHelper dbirCodeHelper = new DBIRCodeHelper();

        RokuDiscovery.getInstance();
        List<DeviceInfo> deviceList = new ArrayList<>();
        HashMap<String, DeviceInfo> deviceMap = new SsdpScanner().scanDevices();
        for (String key : deviceMap.keySet()) {
            deviceList.add(deviceMap.get(key));
        }

        ThirdDeviceConvertUtils convertUtils = new ThirdDeviceConvertUtils();
        List<IRDeviceInfo> irDeviceInfoList = new ArrayList<>();

        for (DeviceInfo deviceInfo : deviceList) {
            if (!dbirCodeHelper.deviceExists(convertUtils.roku(deviceInfo).getId())) {
                irDeviceInfoList.add(convertUtils.roku(deviceInfo));
            }
        }

        return irDeviceInfoList;
    }

    @Override
    public boolean enable(IDiscoverDevice.DiscoveryType discoveryType) {
        return discoveryType == IDiscoverDevice.DiscoveryType.AUTO && AppFunctionConfigs.product.isWifiBoxEnable();
    }
}
