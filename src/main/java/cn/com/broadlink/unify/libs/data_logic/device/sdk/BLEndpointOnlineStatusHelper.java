/*
 * Tracks endpoint online status for registered listeners and polls it in the background. Known
 * statuses sit in mDeviceStatusCacheMap under the endpoint id, or under gateway id plus endpoint
 * id for sub-devices. The map is seeded from online.json when the instance is built and written
 * back when every listener is removed. Registering stores the endpoint and listener, reports the
 * current status once and starts a 10000 ms RxJava interval. Each tick queries direct devices
 * through the SDK and sub-devices through their gateway, with full gateway sub-device lists
 * fetched only on every fourth tick. Changed non-zero statuses are posted to listeners on the main
 * thread, and the timer stops once no listener is left.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointOnlineStatusModel;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class BLEndpointOnlineStatusHelper implements IEndpointOnlineStatusModel {

    public static final int INTERVAL_TIME = 10000;

    /**
     * Sub-device lists are fetched only on ticks where mCurGatewayStep has reached this value. It
     * starts there, so the first tick fetches, and because it is static it is shared by every
     * instance.
     */
    public static final int GATEWAY_QUERY_FREQ = 3;
    public static int mCurGatewayStep = GATEWAY_QUERY_FREQ;

    /**
     * 保存数据
     */
    public volatile ConcurrentHashMap<String, Integer> mDeviceStatusCacheMap
            = new ConcurrentHashMap<>();
    /**
     * Endpoint info and listener lists are keyed by endpoint id alone, unlike the status cache,
     * which uses cacheMapKey.
     */
    public volatile ConcurrentHashMap<String, BLEndpointInfo> mDeviceCacheMap
            = new ConcurrentHashMap<>();
    /**
     * Whether this map has any entries decides whether the polling timer runs, and each tick walks
     * its keys.
     */
    public volatile ConcurrentHashMap<String, ArrayList<IDevOnlineStatusChangerListener>> mDeviceStatusListenerHashMap
            = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper in the constructor, so listener callbacks from polling run on the
     * UI thread.
     */
    public Handler mHandler;
    public Disposable mDisposable;
    /**
     * Lazily created by getInstance under the class lock.
     */
    public static BLEndpointOnlineStatusHelper mDeviceStatusModel;

    private String cacheMapKey(BLEndpointInfo info) {
        return cacheMapKey(info.getEndpointId(), info.getGatewayId());
    }

    private String cacheMapKey(String endpointId, String gatewayId) {
        // Sub-device keys join the gateway id and endpoint id with no separator; for example,
        // gateway G1 and endpoint E2 give G1E2. queryGroupDeviceOfflineCount builds the same form
        // inline.
        return TextUtils.isEmpty(gatewayId) ? (endpointId) : (gatewayId + endpointId);
    }

    private String deviceStatusCacheFilePath() {
        return BLSettings.BASE_PATH + "/cache" + "/main" + "/online.json";
    }

    public BLEndpointOnlineStatusHelper() {
        // Restores cached statuses. Values must be integers; any parse or cast error is swallowed,
        // and entries put before the error are kept.
        String deviceStatusCache = BLFileIOUtils.readFile2String(deviceStatusCacheFilePath());
        try {
            if (!TextUtils.isEmpty(deviceStatusCache)) {
                JSONObject jsonObject = JSON.parseObject(deviceStatusCache);
                for (Map.Entry<String, Object> entty : jsonObject.entrySet()) {
                    mDeviceStatusCacheMap.put(entty.getKey(), (Integer) entty.getValue());
                }
            }
        } catch (Exception e) {
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy singleton; the whole check-and-create runs under the class lock.
     */
    public static BLEndpointOnlineStatusHelper getInstance() {
        synchronized (BLEndpointOnlineStatusHelper.class) {
            if (mDeviceStatusModel == null) {
                mDeviceStatusModel = new BLEndpointOnlineStatusHelper();
            }
        }
        return mDeviceStatusModel;
    }

    /**
     * Clears the in-memory statuses and deletes the cache file, so the next construction starts
     * empty.
     */
    public void clearStatusCache() {
        mDeviceStatusCacheMap.clear();
        try {
            File statusCacheFile = new File(deviceStatusCacheFilePath());
            statusCacheFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes by raw key, so a sub-device needs the gateway-plus-endpoint form.
     */
    public void removeStatusCache(String did) {
        mDeviceStatusCacheMap.remove(did);
    }

    /**
     * 通知后台缓存设备在线状态数据
     */
    public void cacheDeviceOnlineStatus() {
        // The map is serialized when the action runs on the io scheduler, not when this method is
        // called. Write errors are only printed.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    BLLogUtils.d("CacheEndpointStatus:" + JSON.toJSONString(mDeviceStatusCacheMap));
                    BLFileIOUtils
                            .writeFileFromString(deviceStatusCacheFilePath(), JSON.toJSONString(mDeviceStatusCacheMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private boolean isRmSubDev(BLEndpointInfo info) {

        if (info == null || TextUtils.isEmpty(info.getGatewayId())) {
            return false;
        }

        return EndpointProfileTools.isRMSubDev(info.getProductId());
    }

    private void initTimer() {
        // Any endpoint with listeners keeps the timer alive; an empty map stops it.
        if (mDeviceStatusListenerHashMap.size() > 0) {
            startQueryDeviceStatusTimer();
        } else {
            stopQueryDeviceStatusTimer();
        }
    }

    private void initDevice(BLEndpointInfo info, IDevOnlineStatusChangerListener listener) {
        if (info == null || listener == null) {
            return;
        }

        // Status is reported only when the listener is new for that endpoint, so registering the
        // same pair twice gives one callback.
        if (setData(info, listener)) {
            int status = queryDeviceState(info);
            listener.onStatusChange(info.getEndpointId(), status);
        }
    }

    private boolean setData(BLEndpointInfo info, IDevOnlineStatusChangerListener listener) {
        // The endpoint info is replaced on every call, even when the listener is already present.
        mDeviceCacheMap.put(info.getEndpointId(), info);
        ArrayList<IDevOnlineStatusChangerListener> listenersList = mDeviceStatusListenerHashMap
                .get(info.getEndpointId());
        if (listenersList == null) {
            listenersList = new ArrayList<>();
        }
        if (!listenersList.contains(listener)) {
            listenersList.add(listener);
            mDeviceStatusListenerHashMap.put(info.getEndpointId(), listenersList);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLocal(BLEndpointInfo detailInfo) {
        // Both checks read the cache first and fall back to the SDK; status 1 counts as local and
        // 3 as offline.
        return queryDeviceState(detailInfo) == 1;
    }

    @Override
    public boolean isOffline(BLEndpointInfo detailInfo) {
        return queryDeviceState(detailInfo) == 3;
    }

    public int queryGroupDeviceOfflineCount(BLEndpointInfo endpointInfo) {
        List<BLGroupItemInfo> groupdevice = endpointInfo.getGroupdevice();
        int offlineCount = 0;
        // Counts group members whose status is 3; for example, three members with statuses 1, 3
        // and 3 give 2.
        for (BLGroupItemInfo info : groupdevice) {
            String key = TextUtils.isEmpty(info.getGatewayId()) ? (info.getEndpointId())
                    : (info.getGatewayId() + info.getEndpointId());
            int state = queryDeviceState(key);
            if (state == 3) {
                offlineCount++;
            }
        }
        return offlineCount;
    }

    @Override
    public int queryDeviceState(BLEndpointInfo detailInfo) {
        return queryDeviceState(cacheMapKey(detailInfo));
    }

    public int queryDeviceState(String did) {
        // A cached value wins over the SDK, and the SDK is asked only on a miss. Only
        // notifyDeviceStateChange or the cache-clearing methods change what is returned here.
        Integer status = mDeviceStatusCacheMap.get(did);
        if (status == null) {
            status = BLLet.Controller.queryDeviceState(did);
        }
        return status;
    }

    @Override
    public int queryDeviceOnServer(BLDNADevice endpointInfo) {
        ArrayList<BLDNADevice> deviceList = new ArrayList<>();
        deviceList.add(endpointInfo);
        // Sends a one-item list and returns the status of the entry whose did matches. A failed
        // query or no match gives 0.
        BLQueryDeviceStatusResult deviceStatusResult = BLLet.Controller.queryDeviceOnServer(deviceList);
        if (deviceStatusResult != null && deviceStatusResult.succeed()) {
            if (deviceStatusResult.getQueryDeviceMap() != null) {
                List<BLQueryDeviceStatus> statusList = deviceStatusResult.getQueryDeviceMap();
                for (BLQueryDeviceStatus deviceStatus : statusList) {
                    if (deviceStatus.getDid().equals(endpointInfo.getDid())) {
                        return deviceStatus.getStatus();
                    }
                }
            }
        }
        return 0;
    }

    private void startQueryDeviceStatusTimer() {
        // Starts only when no live subscription exists, so repeated registration never stacks
        // timers. The zero initial delay polls at once, on RxJava's computation scheduler by
        // default.
        if (mDisposable == null || mDisposable.isDisposed()) {
            mDisposable = Observable.interval(0, INTERVAL_TIME, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            queryDeviceStatus();
                        }
                    });
        }
    }

    private void stopQueryDeviceStatusTimer() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private void queryDeviceStatus() {
        int status;
        // Holds the gateways whose sub-device list was fetched successfully during this pass, so
        // their other sub-devices reuse that result instead of querying again.
        ArrayList<String> queryGWList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<IDevOnlineStatusChangerListener>> entty : mDeviceStatusListenerHashMap
                .entrySet()) {
            String did = entty.getKey();
            BLEndpointInfo endpointInfo = mDeviceCacheMap.get(did);
            // A missing endpoint record or an empty gateway id sends the did straight to the SDK,
            // and the status is cached under the bare did.
            if (endpointInfo == null || TextUtils.isEmpty(endpointInfo.getGatewayId())) {
                /**
                 * 查询直连设备和单品的子设备
                 */
                checkGatewayDeviceState(did);
            } else {
                // The gateway's own status comes from the cache or the SDK under the gateway's id.
                status = queryDeviceState(endpointInfo.getGatewayId());
                if (status == 3) {
                    /**
                     * 网关偏线，子设备离线
                     */
                    notifyDeviceStateChange(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(),
                            3);
                } else {
                    /**
                     * 查询子设备
                     */
                    if (queryGWList.contains(endpointInfo.getGatewayId()) || mCurGatewayStep < GATEWAY_QUERY_FREQ) {
                        if (queryGWList.contains(endpointInfo.getGatewayId())) {
                            int deviceStatus = queryDeviceState(endpointInfo);
                            if (deviceStatus == 0) {
                                notifyDeviceStateChange(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(),
                                        3);
                            }
                        }
                        continue;
                    }
                    // notifyDeviceStateChange drops a status of 0, so neither the cache nor the
                    // listeners change.
                    if (EndpointProfileTools.profileInfoByPid(endpointInfo.getProductId()) == null) {
                        /**
                         * 子设备不支持，状态不更新
                         */
                        notifyDeviceStateChange(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(),
                                0);
                        continue;
                    } else {
                        if (isRmSubDev(endpointInfo)) {
                            /**
                             * RM子设备无法直接查到设备状态, 仅判断网关状态
                             */
                            notifyDeviceStateChange(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(), status);
                            continue;
                        } else {
                            // Only a successful fetch marks the gateway, so after a failed fetch
                            // the next sub-device of that gateway in the same pass fetches again.
                            if (checkSubDeviceState(endpointInfo)) {
                                queryGWList.add(endpointInfo.getGatewayId());
                            }
                        }
                    }

                }
            }
        }
        // Cycles 3, 0, 1, 2, 3, so with 10000 ms ticks the sub-device lists are fetched every
        // fourth tick, about every 40 seconds.
        mCurGatewayStep = (mCurGatewayStep < GATEWAY_QUERY_FREQ) ? (mCurGatewayStep + 1) : 0;
    }


    private void checkGatewayDeviceState(String did) {
        // Always asks the SDK, skipping the cache, and reports with no gateway so the bare did is
        // the key.
        int status = BLLet.Controller.queryDeviceState(did);
        notifyDeviceStateChange(did, null, status);
    }

    /**
     * 通过网关查询子设备状态，查询成功返回true，否则返回false
     * */

    private boolean checkSubDeviceState(BLEndpointInfo endpointInfo) {
        BLSubDevListResult subDevDiscoverResult = BLGetwayEndpointHelper.getInstance()
                .querySubDevList(endpointInfo.getGatewayId());

        if (subDevDiscoverResult != null && subDevDiscoverResult.succeed()) {
            if (subDevDiscoverResult.getData() != null && subDevDiscoverResult.getData().getList() != null) {
                boolean isSubDev = false;
                // Every listed device is notified under its parent did, not only the endpoint
                // being asked about. If the endpoint is missing from the list, or the list is
                // null, it is reported as 3.
                for (BLDNADevice device : subDevDiscoverResult.getData().getList()) {
                    if (device.getDid().equals(endpointInfo.getEndpointId())) {
                        isSubDev = true;
                    }

                    notifyDeviceStateChange(device.getDid(), device.getpDid(),
                            device.getState());
                }
                if (!isSubDev) {
                    /**
                     * 查询不到设备
                     */
                    notifyDeviceStateChange(endpointInfo, 3);
                }
            } else {
                /**
                 * 查询不到设备
                 */
                notifyDeviceStateChange(endpointInfo, 3);
            }
            // Status -7 also reports 3, but the fetch still counts as failed; any other failure
            // reports nothing.
            return true;
        } else if (subDevDiscoverResult != null && subDevDiscoverResult.getStatus() == -7) {
            /**
             * 查询不到设备
             */
            notifyDeviceStateChange(endpointInfo, 3);
        }

        return false;
    }

    private void notifyDeviceStateChange(BLEndpointInfo endpointInfo, int status) {
        notifyDeviceStateChange(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(), status);
    }


    private void notifyDeviceStateChange(String did, String gwDid, int status) {
        BLLogUtils.d("DeviceStatusModel", "query did:" + did + " state:" + status);
        ArrayList<IDevOnlineStatusChangerListener> listenerList = mDeviceStatusListenerHashMap.get(did);
        // A status of 0 is ignored completely: nothing is cached or posted.
        if (status != 0) {
            String key = cacheMapKey(did, gwDid);
            if (listenerList != null) {
                Integer state = mDeviceStatusCacheMap.get(key);
                if (state == null || state != status) {
                    /**
                     * 只对状态变化的通知
                     */
                    mHandler.post(new PostDeviceStateRunnable(listenerList, did, status));
                }
            }
            // The cache is written even for dids with no listeners, so a later registration sees
            // the latest value.
            mDeviceStatusCacheMap.put(key, status);
        }
    }

    public static class PostDeviceStateRunnable implements Runnable {

        /**
         * Holds the same list object as the listener map, not a copy, and iterates it later on the
         * main thread.
         */
        public ArrayList<IDevOnlineStatusChangerListener> listeners;
        public int status;
        public String did;

        public PostDeviceStateRunnable(
                ArrayList<IDevOnlineStatusChangerListener> listenerList, String did, int status) {
            this.listeners = listenerList;
            this.status = status;
            this.did = did;
        }

        @Override
        public void run() {
            if (listeners != null) {
                for (IDevOnlineStatusChangerListener listener : listeners) {
                    listener.onStatusChange(did, status);
                }
            }
        }
    }

    @Override
    public synchronized void registerDevStatusListener(BLEndpointInfo endpointInfo,
            IDevOnlineStatusChangerListener listener) {
        // The initial status is reported on the caller's thread, unlike later changes, which are
        // posted to the main thread.
        initDevice(endpointInfo, listener);
        initTimer();
    }

    @Override
    public synchronized void registerDevStatusListener(List<BLEndpointInfo> endpointInfos,
            IDevOnlineStatusChangerListener listener) {
        // Null entries are skipped. A null listener registers nothing, but the timer is still
        // re-evaluated.
        for (BLEndpointInfo endpointInfo : endpointInfos) {
            if (endpointInfo == null || listener == null) {
                continue;
            }
            setData(endpointInfo, listener);
        }
        // Only the first endpoint's status is reported at once. The rest wait for polling, which
        // reports only changes.
        if (!endpointInfos.isEmpty() && listener != null) {
            BLEndpointInfo info = endpointInfos.get(0);
            int status = queryDeviceState(info);
            listener.onStatusChange(info.getEndpointId(), status);
        }
        initTimer();
    }

    @Override
    public synchronized void unregisterDevStatusListener(String did) {
        // A non-null did removes that endpoint's record and all of its listeners, not just one.
        // Null clears every listener, keeps the endpoint records and persists the status cache.
        if (did != null) {
            mDeviceCacheMap.remove(did);
            mDeviceStatusListenerHashMap.remove(did);
        } else {
            mDeviceStatusListenerHashMap.clear();
            /**
             * 在后台缓存设备在线状态
             */
            cacheDeviceOnlineStatus();
        }

        initTimer();
    }
}
