/*
 * Caches an integer online state for each widget device and refreshes it from the server or from a
 * gateway at most once every three minutes per device id. queryStatus is the entry point. It
 * refreshes when the entry is stale, missing or 0, picks a source from the parent id and product
 * profile, and then rereads the cache. Every source writes through notifyDeviceStateChange, which
 * stores the time and the state together, so both maps always share the same keys.
 */
package cn.com.broadlink.unify.app.widget;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetSubDeviceOnlineStatusHelper {

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see
     * the fully built instance.
     */
    public static volatile WidgetSubDeviceOnlineStatusHelper mInstance;
    /**
     * 3 * 60 * 1000 = 180000 ms. For example, a device queried at t and asked again at t+120000
     * gets the cached value without a network call.
     */
    public final        int                                  MIN_QUERY_TIME = 3 * 60 * 1000;

    /**
     * Maps device id to last known state; it is written only through notifyDeviceStateChange.
     */
    public volatile ConcurrentHashMap<String, Integer> mDeviceStatusCacheMap;
    /**
     * Maps device id to the wall-clock ms of the last stored state, which is compared against
     * MIN_QUERY_TIME.
     */
    public volatile ConcurrentHashMap<String, Long>    mDeviceStatusQueryTimeMap;

    public WidgetSubDeviceOnlineStatusHelper() {
        mDeviceStatusCacheMap = new ConcurrentHashMap<>();
        mDeviceStatusQueryTimeMap = new ConcurrentHashMap<>();
    }

    public static WidgetSubDeviceOnlineStatusHelper getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSubDeviceOnlineStatusHelper.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSubDeviceOnlineStatusHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * True only when the device has a parent id and EndpointProfileTools reports its product id as
     * an RM sub-device; a null or parentless device gives false.
     */
    private boolean isRmSubDev(BLDNADevice device) {
        if (device == null || TextUtils.isEmpty(device.getpDid())) {
            return false;
        }
        return EndpointProfileTools.isRMSubDev(device.getPid());
    }


    private void notifyDeviceStateChange(String did, int state) {
        BLLogUtils.d("WidgetSubDeviceOnlineStatusHelper", "query did:" + did + " state:" + state);
        // Timestamp and state are written together, so the freshness checks always match the
        // stored value.
        mDeviceStatusQueryTimeMap.put(did, System.currentTimeMillis());
        mDeviceStatusCacheMap.put(did, state);
    }

    private void queryMasterStatus(BLDNADevice device) {
        List<BLDNADevice> queryDevices = new ArrayList<>();
        queryDevices.add(device);
        // The result is returned directly, so the calling thread waits for the server.
        BLQueryDeviceStatusResult queryDeviceStatusResult = BLLet.Controller.queryDeviceOnServer(queryDevices);
        // A failed or empty result leaves both maps untouched, so the next call queries again.
        if (queryDeviceStatusResult != null && queryDeviceStatusResult.succeed() && queryDeviceStatusResult.getQueryDeviceMap() != null) {
            for (BLQueryDeviceStatus queryDevice : queryDeviceStatusResult.getQueryDeviceMap()) {
                if (queryDevice.getDid().equals(device.getDid())) {
                    // Server status 0 is stored as 3 and any other status as 2; only the entry
                    // whose id matches this device is used.
                    if (queryDevice.getStatus() == 0) {
                        notifyDeviceStateChange(device.getDid(), 3);
                    } else {
                        notifyDeviceStateChange(device.getDid(), 2);
                    }
                    break;
                }
            }
        }
    }

    public int queryStatus(BLDNADevice device) {
        if (device == null) {
            // A null device gets 3 without touching the cache.
            return 3;
        }
        Long queryTime = mDeviceStatusQueryTimeMap.get(device.getDid());
        Integer state = mDeviceStatusCacheMap.get(device.getDid());
        // Refreshes when the device was never queried, the entry is 180000 ms old or older, or the
        // state is uncached or 0, so 0 is never served as fresh.
        if (queryTime == null || System.currentTimeMillis() - queryTime >= MIN_QUERY_TIME || state == null || state == 0) {
            if (TextUtils.isEmpty(device.getpDid())) {
                queryMasterStatus(device);
            } else {
                // A sub-device with no known profile is stored as 0, which keeps it stale, so
                // every call retries this branch.
                if (EndpointProfileTools.profileInfoByPid(device.getPid()) == null) {
                    notifyDeviceStateChange(device.getDid(), 0);
                } else {
                    // RM sub-devices use the same server query as parentless devices; other
                    // sub-devices go through their gateway's list.
                    if (isRmSubDev(device)) {
                        queryMasterStatus(device);
                    } else {
                        querySubDevStatus(device);
                    }
                }
            }
        }
        // Reread because the branches only write the cache; if nothing was written, 2 is returned.
        state = mDeviceStatusCacheMap.get(device.getDid());
        return state == null ? 2 : state;

    }

    /**
     * Unlike queryStatus, only the timestamp gates the refresh here, so a fresh entry cached as 0
     * is returned unchanged.
     */
    public int querySubDevStatus(BLDNADevice device) {
        Long queryTime = mDeviceStatusQueryTimeMap.get(device.getDid());
        if (queryTime == null || System.currentTimeMillis() - queryTime >= MIN_QUERY_TIME) {
            BLLogUtils.d("WidgetSubDeviceOnlineStatusHelper querySubDev online state");
            // Asks the gateway named by the parent id for its whole sub-device list.
            BLSubDevListResult result = BLGetwayEndpointHelper.getInstance().querySubDevList(device.getpDid());
            if (result != null && result.succeed()) {
                boolean findSubDev = false;
                if (result.getData() != null && result.getData().getList() != null) {
                    for (BLDNADevice subDev : result.getData().getList()) {
                        if (subDev.getDid().equals(device.getDid())) {
                            findSubDev = true;
                        }
                        // Every listed sub-device is cached, not just this one, so its siblings
                        // get fresh timestamps and skip their own gateway query for three minutes.
                        notifyDeviceStateChange(subDev.getDid(), subDev.getState());
                    }
                    // A device absent from the list, or a result with no list, is stored as 3.
                    if (!findSubDev) {
                        notifyDeviceStateChange(device.getDid(), 3);
                    }
                } else {
                    notifyDeviceStateChange(device.getDid(), 3);
                }
            } else if (result != null && result.getStatus() == -7) {
                notifyDeviceStateChange(device.getDid(), 3);
            }
        }

        Integer state = mDeviceStatusCacheMap.get(device.getDid());
        return state == null ? 2 : state;
    }
}
