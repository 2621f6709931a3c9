/*
 * Entry point for discovery: a lazily created singleton owns one DeviceCache, fills it with
 * periodic SSDP scans, and reads fresh devices back out of it. It also sends one-off ECP requests
 * to a device by address; those calls block the calling thread.
 */
package roku.discovery;

import android.text.TextUtils;

import roku.discovery.client.DeviceInfoClient;
import roku.discovery.client.KeypressClient;
import roku.discovery.client.result.Result;
import roku.discovery.model.DeviceInfo;
import roku.discovery.request.PostRequest;

import java.io.File;
import java.util.Timer;

public class RokuDiscovery {

    public DeviceCache deviceCache = new DeviceCache();
    public static volatile RokuDiscovery instance;

    public static RokuDiscovery getInstance() {
        // Double-checked locking; the volatile field makes sure a thread never sees a half-built
        // instance.
        if (instance == null) {
            synchronized (RokuDiscovery.class) {
                if (instance == null) {
                    instance = new RokuDiscovery();
                }
            }
        }
        return instance;
    }

    public void startScan() {
        // Later calls find the timer already set and do nothing, so each cache runs only one scan
        // schedule.
        if (deviceCache.scanTimer == null) {
            deviceCache.scanTimer = new Timer();
            // 延迟0 ms， 每3s一次
            deviceCache.scanTimer.schedule(new ScanTask(deviceCache), 0, 3000);
        }
    }

    public DeviceInfo getDevice(String deviceId) {
        DeviceInfo device = null;
        // Returns null for an empty id, or for a device not seen in the last 15 seconds even if it
        // is still in the map.
        if (!TextUtils.isEmpty(deviceId) && deviceCache.isFresh(deviceId)) {
            device = deviceCache.devices.get(deviceId);
        }
        return device;
    }

    public DeviceInfo queryDevice(String ipAddress) {
        DeviceInfoClient client = new DeviceInfoClient();
        Result<DeviceInfo> result = client.fetchDeviceInfo(ipAddress);
        // A failed request still yields a Result, but with null data, so the caller gets null.
        if (result != null) {
            return result.data;
        }
        return null;
    }

    public void sendKeypress(String ipAddress, String keyInput) {
        KeypressClient client = new KeypressClient();
        String url = PostRequest.ecpUrl(ipAddress, "/keypress");
        url = url + File.separator + keyInput;
        PostRequest req = new PostRequest(url);
        // The null parser makes the raw response text the result, and that result is discarded.
        client.execute(req, null);
    }
}
