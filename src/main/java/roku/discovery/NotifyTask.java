/*
 * Gathers every cached device still inside the freshness window and hands that one list to each
 * registered listener; ScanTask posts it to the main thread after each scan.
 */
package roku.discovery;

import roku.discovery.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Map;

public class NotifyTask implements Runnable {

    public final DeviceCache cache;

    public NotifyTask(DeviceCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        ArrayList<DeviceInfo> freshDevices = new ArrayList<>();
        for (Map.Entry<String, DeviceInfo> entry : cache.devices.entrySet()) {
            String deviceId = entry.getKey();
            DeviceInfo info = entry.getValue();
            // Stale devices stay in the map but are left out here.
            if (cache.isFresh(deviceId)) {
                freshDevices.add(info);
            }
        }
        for (ProbeListener listener : cache.listeners) {
            // Every listener gets the same list instance, and gets it even when the list is empty.
            listener.onProbed(freshDevices);
        }
    }
}
