/*
 * Initialises the device SDK and the IR SDK, then keeps a static registry of devices that the
 * SDK's scan listener reports. The listener records, per did, the device object, its last probe
 * time and, for new-config devices, the time it was flagged. deviceList() turns that registry into
 * a filtered snapshot: devices probed in the last 15 s that are not locked, with their new-config
 * flag worked out from the same window. The SDK's private-data read and write requests are
 * forwarded to the private data service for the current family, blocking until the service
 * answers. Each probe is then posted to the main thread for the one registered target listener.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.networkapi.NetworkCallback;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.interfaces.controller.BLDeviceScanListener;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.private_data.IPrivateDataService;
import cn.com.broadlink.unify.libs.private_data.data.DataPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ParamQueryPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUpdatePrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevSDKInitPacker {

    /**
     * Bound to the main looper, so posted probe callbacks run on the UI thread, whichever thread
     * the SDK reports from.
     */
    public static final Handler           sHandler       = new Handler(Looper.getMainLooper());
    /**
     * One window, in ms, used for both checks in deviceList(): recently probed, and recently
     * new-configured.
     */
    public static final int               DEVICE_LOCAL_TIMEOUT    = 15 * 1000;                       // 设备搜索超时

    /**
     * A single slot read when each posted probe runs; when it is null, probes are dropped.
     */
    public static OnTargetProbeListener   sTargetProbeListener;

    /**
     * Keyed by did; a later probe of the same did replaces the stored object.
     */
    public volatile static HashMap<String, BLDNADevice> mLocalDeviceList = new HashMap<String, BLDNADevice>();    // 本地设备列表
    /**
     * Probe times come from System.currentTimeMillis(); deviceList() drops a did that has no entry
     * here.
     */
    public volatile static HashMap<String, Long> mDevScanLastTime = new HashMap<String, Long>();                                // 设备探测时间
    public volatile static HashMap<String, Long> mDevNewConfigTime = new HashMap<String, Long>();      // 设备新配网时间

    /**
     * Clears only the device map, then shuts down the controller module before the SDK itself.
     */
    public static void destory() {
        mLocalDeviceList.clear();
        BLLet.Controller.finish();
        BLLet.finish();
    }

    /**
     * Builds a new list on each call, but sets the newconfig flag on the shared device objects
     * themselves. Example: a device probed 16000 ms ago is skipped. One probed 5000 ms ago with a
     * new-config time 20000 ms ago is returned with newconfig false. An empty registry gives an
     * empty list.
     */
    public static synchronized List<BLDNADevice> deviceList() {
        ArrayList<BLDNADevice> mylist = new ArrayList<>();
        for (Map.Entry<String, BLDNADevice> entry : mLocalDeviceList.entrySet()) {

            BLDNADevice localDevice = entry.getValue();

            Long lastTime = mDevScanLastTime.get(localDevice.getDid());
            // Locked devices are hidden even when probed recently.
            if (lastTime == null || System.currentTimeMillis() - lastTime >= DEVICE_LOCAL_TIMEOUT || localDevice.isLock()) {
                continue;
            }
            Long configTime = mDevNewConfigTime.get(localDevice.getDid());
            // Worked out afresh on every call, so the flag turns false by itself once 15 s have
            // passed since the last new-config probe.
            localDevice.setNewconfig(configTime != null && System.currentTimeMillis() - configTime < DEVICE_LOCAL_TIMEOUT);
            BLLogUtils.d("LoaclWifiDevice", "did:" + localDevice.getDid() + "Newconfig:" + localDevice.isNewconfig());

            mylist.add(localDevice);
        }

        return mylist;
    }

    /**
     * serviceBaseInfo must be non-null, because its servers, lid, license and channel id are read
     * with no check.
     */
    public static void init(Application app, ServiceBaseInfo serviceBaseInfo, BLConfigParam config) {

        SDKProperties sdkProperties = new SDKProperties(app);

        // Defaults apply only when no config is passed. A caller's config keeps its own timeouts,
        // but the five keys set below overwrite any same-named values it holds.
        if (config == null) {
            // 初始化SDK配置参数
            config = new BLConfigParam();
            config.put("CONTROLLER_LOCAL_TIMEOUT", "3000"); // 3秒
            config.put("CONTROLLER_REMOTE_TIMEOUT", "5000"); // 5秒
        }

        // The device server hosts and company id go to the SDK as one JSON string under a single
        // config key.
        JSONObject host = new JSONObject();
        host.put("tcp", serviceBaseInfo.getDeviceTcpServer());
        host.put("http", serviceBaseInfo.getDeviceHttpServer());
        host.put("companyid", serviceBaseInfo.getLid());

        config.put("DEVICE_CONNECTION_SERVER_HOST", host.toJSONString()); // sdk使用云服务
        config.put("APP_SERVICE_ENABLE", "1");
        config.put("CONTROLLER_SCRIPT_DOWNLOAD_VERSION", "1"); // sdk 插件自动更新版本
        config.put("CONTROLLER_NETMODE", sdkProperties.controlNetMode()); // sdk控制设备方式
        config.put("CONTROLLER_SUPPORT_PROTOCOL", sdkProperties.deviceProtocol()); // sdk支持的设备协议

        // 初始化Let SDK
        BLLet.init(app, serviceBaseInfo.getLicense(), serviceBaseInfo.getChannelId(), config);

        // 初始化IRSDK,调用在Let SDK初始化方法后面
        BLIRCode.init(BLLet.getLicenseId(), null);
        BLIRCode.startRMSubDeviceWork();

        BLLogUtils.i("BroadLink SDK Version", "Version:" + BLLet.getSDKVersion());

        // The callbacks are registered only after BLLet.init, since they are set on
        // BLLet.Controller.
        initSDKProbeListener();
        initSDKPrivateDataIntfs();
    }

    public static void initSDKPrivateDataIntfs() {
        BLLet.Controller.setOnNetworkCallback(new NetworkCallback() {

            @Override
            public String readPrivateData(int deviceType, String key) {
                // Returns the query result as JSON in the ResultPrivateDataList shape. It returns
                // null if the service gives null or if any step throws, including the family
                // lookup.
                try {
                    String familyid = BLFamilyCacheHelper.curtFamilyID();
                    ParamQueryPrivateData paramPrivateData = new ParamQueryPrivateData();
                    paramPrivateData.setFamilyid(familyid);
                    paramPrivateData.setMkeyid(key);
                    // blockingFirst() holds the SDK's calling thread until the service emits once.
                    // An error it raises is caught below and gives null.
                    ResultPrivateDataInfo result = IPrivateDataService.Creater.newService()
                            .privateDataQuery(familyid, paramPrivateData)
                            .blockingFirst();
                    if(result != null){
                        // 转换为ResultPrivateDataList后返回
                        ResultPrivateDataList convertData = new ResultPrivateDataList();
                        convertData.setDataList(result.getData());
                        convertData.setMsg(result.getMsg());
                        convertData.setStatus(result.getStatus());
                        return JSON.toJSONString(convertData);

                    }
                } catch (Exception e) {
                    BLLogUtils.e("OnNetworkCallback readPrivateData" , e.getMessage(), e);
                }
                return null;
            }

            @Override
            public String writePrivateData(int deviceType, String key, String value) {
                try {
                    // Sends a single-entry update for the current family: the SDK key becomes
                    // mkeyid and the value becomes the content.
                    DataPrivateDataInfo dataModel = new DataPrivateDataInfo();
                    dataModel.setMkeyid(key);
                    dataModel.setContent(value);

                    ParamUpdatePrivateData paramPrivateData = new ParamUpdatePrivateData();
                    paramPrivateData.setFamilyid(BLFamilyCacheHelper.curtFamilyID());
                    paramPrivateData.getDatalist().add(dataModel);

                    BaseResult result = IPrivateDataService.Creater.newService().privateDataUpdate(paramPrivateData)
                            .blockingFirst();
                    if(result != null){
                        // The service's BaseResult is returned to the SDK as JSON. A null result
                        // or any exception gives null.
                        return JSON.toJSONString(result);
                    }
                } catch (Exception e) {
                    BLLogUtils.e("OnNetworkCallback writePrivateData" , e.getMessage(), e);
                }
                return null;
            }
        });
    }

    public static void initSDKProbeListener() {
        BLLet.Controller.setOnDeviceScanListener(new BLDeviceScanListener() {

            @Override
            public void onDeviceUpdate(BLDNADevice dev, boolean local) {

                // The parent did is cleared on every probed device before it is stored.
                dev.setpDid(null);
                final String did = dev.getDid();
                // Each probe renews the 15 s window. The new-config time is only ever set here,
                // never cleared, so it expires by age.
                // The SDK calls from its own thread: the maps change under deviceList()'s lock.
                synchronized (DevSDKInitPacker.class) {
                    mDevScanLastTime.put(did, System.currentTimeMillis());
                    mLocalDeviceList.put(did, dev);
                    if (dev.isNewconfig()) {
                        mDevNewConfigTime.put(did, System.currentTimeMillis());
                    }
                }

                BLLogUtils.d("SDK probe device" + JSON.toJSONString(dev));

                // The did is captured as a final local. The listener field is read only when the
                // post runs, so a listener set or cleared in between decides who is told.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sTargetProbeListener != null) {
                            sTargetProbeListener.onProbe(did);
                        }
                    }
                });
            }
        });
    }

    /**
     * Backdates rather than removes the entry, so deviceList() reports false until a new
     * new-config probe arrives. Example: at now = 100000 the stored time is 65000, an age of 35000
     * ms, which is not under 15000.
     */
    public static void resetDeviceNewconfig(String did) {
        synchronized (DevSDKInitPacker.class) {
            mDevNewConfigTime.put(did, System.currentTimeMillis() - DEVICE_LOCAL_TIMEOUT - 20000);
        }
    }


    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public static void setOnTargetProbeListener(OnTargetProbeListener listener) {
        sTargetProbeListener = listener;
    }


    /**
     * Called on the main thread with the did of each probed device.
     */
    public interface OnTargetProbeListener {
        void onProbe(String did);
    }
}
