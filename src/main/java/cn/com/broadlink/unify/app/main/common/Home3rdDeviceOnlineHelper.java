/*
 * Tracks whether third-party IR devices found through Roku discovery are online, and reports
 * changes to one listener per device id. Registering stores the device, reports its cached status
 * at once and starts a timer. Every 5 seconds the timer looks each registered device up in the
 * discovery results, or queries its cached host directly. Changes are posted through a Handler
 * bound to the looper of the thread that created the instance. The timer stops once no listeners
 * remain, and startDeviceStatusQuery and stopDeviceStatusQuery control the discovery scan itself.
 */
package cn.com.broadlink.unify.app.main.common;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import roku.discovery.DeviceCache;
import roku.discovery.RokuDiscovery;
import roku.discovery.model.DeviceInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class Home3rdDeviceOnlineHelper {

    /**
     * NONE means no result yet. It is never stored in the cache, so a listener receives it only at
     * registration.
     */
    public enum Status {
        NONE,
        ONLINE,
        OFFLINE
    }

    public interface I3rdDevOnlineStatusChangerListener {
        void onStatusChange(String deviceId, Status status);
    }

    /**
     * Polling period in milliseconds; the first poll runs at once.
     */
    public static final int INTERVAL_TIME = 5000;

    /**
     * Last status other than NONE for each device id; it is kept after the listener is removed.
     */
    public volatile ConcurrentHashMap<String, Status> mDeviceStatusCacheMap = new ConcurrentHashMap<>();
    public volatile ConcurrentHashMap<String, I3rdDevOnlineStatusChangerListener> mDeviceStatusListenerHashMap = new ConcurrentHashMap<>();
    /**
     * Device records by id, used for the direct host query; unregistering does not remove them.
     */
    public volatile ConcurrentHashMap<String, IRDeviceInfo> mDeviceCacheMap = new ConcurrentHashMap<>();
    /**
     * Non-null only while polling runs; created and cleared through initTimer.
     */
    public Timer mDeviceStatusTimer;
    public Handler mHandler = new Handler();

    public static volatile Home3rdDeviceOnlineHelper mInstance;

    public static Home3rdDeviceOnlineHelper getInstance() {
        if (mInstance == null) {
            synchronized (Home3rdDeviceOnlineHelper.class) {
                if (mInstance == null) {
                    mInstance = new Home3rdDeviceOnlineHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Removing the last listener stops the polling timer.
     */
    public void unregisterDevStatusListener(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            mDeviceStatusListenerHashMap.remove(deviceId);
        }
        initTimer();
    }

    /**
     * The listener receives the cached status, possibly NONE, on the calling thread before the
     * timer starts. Registering again for the same id replaces the old listener.
     */
    public void registerDevStatusListener(IRDeviceInfo deviceInfo, I3rdDevOnlineStatusChangerListener listener) {
        if (deviceInfo == null || deviceInfo.getId() == null || listener == null) {
            return;
        }
        mDeviceStatusListenerHashMap.put(deviceInfo.getId(), listener);
        mDeviceCacheMap.put(deviceInfo.getId(), deviceInfo);
        Status status = queryDeviceState(deviceInfo.getId());
        listener.onStatusChange(deviceInfo.getId(), status);
        initTimer();
    }

    /**
     * Starting does nothing when a timer is already running.
     */
    private void initTimer() {
        if (mDeviceStatusListenerHashMap.size() > 0) {
            startQueryDeviceStatusTimer();
        } else {
            stopQueryDeviceStatusTimer();
        }
    }

    /**
     * Null or empty ids and unknown devices both give NONE, never null.
     */
    public Status queryDeviceState(String dataId) {
        Status status = null;
        if (!TextUtils.isEmpty(dataId)) {
            status = mDeviceStatusCacheMap.get(dataId);
        }
        if (status == null) {
            status = Status.NONE;
        }
        return status;
    }

    /**
     * Runs on the timer thread. The listener is notified only when the status differs from the
     * cached one, so ONLINE after ONLINE is skipped. The cache is updated afterwards, even with no
     * listener, so the comparison has to read the old value first.
     */
    private void notifyDeviceStateChange(String did, Status status) {
        BLLogUtils.d("DeviceStatusModel", "query did:" + did + " state:" + status);
        I3rdDevOnlineStatusChangerListener listener = mDeviceStatusListenerHashMap.get(did);
        if (status != Status.NONE) {
            if (listener != null) {
                Status origStatus = mDeviceStatusCacheMap.get(did);
                if (origStatus == null || origStatus != status) {
                    mHandler.post(new PostDeviceStateHander(listener, did, status));
                }
            }
            mDeviceStatusCacheMap.put(did, status);
        }
    }

    /**
     * Carries one status report onto the Handler's thread.
     */
    public class PostDeviceStateHander implements Runnable {

        public I3rdDevOnlineStatusChangerListener listener;
        public Status  status;
        public String  did;

        public PostDeviceStateHander(I3rdDevOnlineStatusChangerListener listener, String did, Status status) {
            this.listener = listener;
            this.status = status;
            this.did = did;
        }

        @Override
        public void run() {
            listener.onStatusChange(did, status);
        }
    }

    private void queryDeviceStatus() {

        // Iterates every device that has a listener, on the Timer thread.
        for (Map.Entry<String, I3rdDevOnlineStatusChangerListener> item : mDeviceStatusListenerHashMap.entrySet()) {
            String deviceId = item.getKey();
            // Looks in the discovery results first; only when the device is absent there is its
            // cached host queried directly.
            DeviceInfo deviceInfo = RokuDiscovery.getInstance().getDevice(deviceId);
            if (deviceInfo == null) {
                IRDeviceInfo cacheInfo = mDeviceCacheMap.get(deviceId);
                if (cacheInfo != null) {
                    String ip = cacheInfo.getHost();
                    deviceInfo = RokuDiscovery.getInstance().queryDevice(ip);
                }
            }
            if (deviceInfo != null) {
                IRDeviceInfo cachedDevice = mDeviceCacheMap.get(deviceId);
                // The found address ("ip" or "ip:port", as the device was added with) is written back
                // into the cached IRDeviceInfo, so the next direct query uses the current address.
                cachedDevice.setHost(deviceInfo.address);
            }
            // A device found either way is ONLINE; otherwise it is OFFLINE.
            notifyDeviceStateChange(deviceId, deviceInfo != null ? Status.ONLINE : Status.OFFLINE);
        }
    }

    private void startQueryDeviceStatusTimer() {
        if (mDeviceStatusTimer == null) {
            mDeviceStatusTimer = new Timer();
            // Fixed-delay schedule: the first run is after 0 ms, then each run follows
            // INTERVAL_TIME after the previous one ends.
            mDeviceStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    queryDeviceStatus();
                }
            }, 0, INTERVAL_TIME);
        }
    }

    private void stopQueryDeviceStatusTimer() {
        if (mDeviceStatusTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and a new one is created
            // on the next start.
            mDeviceStatusTimer.cancel();
            mDeviceStatusTimer = null;
        }
    }

    public void startDeviceStatusQuery() {
        // Starts the discovery scan that feeds getDevice; this is separate from the per-device
        // polling timer.
        RokuDiscovery.getInstance().startScan();
    }

    public void stopDeviceStatusQuery() {
        // Cancels and clears only the scan timer held by the discovery device cache; other
        // discovery state is left as it is.
        DeviceCache deviceCache = RokuDiscovery.getInstance().deviceCache;
        if (deviceCache.scanTimer != null) {
            deviceCache.scanTimer.cancel();
            deviceCache.scanTimer = null;
        }

    }

}
