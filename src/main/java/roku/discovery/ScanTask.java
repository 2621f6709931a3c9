/*
 * Runs one SSDP scan on the Timer's background thread and stores each found device under its
 * device id, stamping it with the current time. It then posts a NotifyTask to the main looper so
 * that listeners run on the main thread.
 */
package roku.discovery;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import roku.discovery.client.SsdpScanner;
import roku.discovery.model.DeviceInfo;

import java.util.HashMap;
import java.util.TimerTask;

public class ScanTask extends TimerTask {

    public final DeviceCache cache;

    public ScanTask(DeviceCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        SsdpScanner scanner = new SsdpScanner();
        HashMap<String, DeviceInfo> rokuIpMap = scanner.scanDevices();
        // Devices missing from this round keep their old timestamp and drop out of freshness 15
        // seconds later.
        for (String ipAddress : rokuIpMap.keySet()) {
            DeviceInfo dev = rokuIpMap.get(ipAddress);
            // Devices with no id are skipped because the cache is keyed by id.
            if (dev != null && !TextUtils.isEmpty(dev.deviceId)) {
                cache.devices.put(dev.deviceId, dev);
                cache.lastSeen.put(dev.deviceId, System.currentTimeMillis());
            }
        }
        // 回调通知
        new Handler(Looper.getMainLooper()).post(new NotifyTask(cache));
    }
}
