/*
 * Stores devices found by scanning, keyed by device id, with the time each was last seen, plus the
 * listeners and scan timer. A device counts as fresh for 15 seconds after its last sighting.
 */
package roku.discovery;

import roku.discovery.model.DeviceInfo;

import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCache {

    private static final int DEFAULT_FRESH_TIMEOUT = 15000;

    public ConcurrentHashMap<String, DeviceInfo> devices = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Long> lastSeen = new ConcurrentHashMap<>();
    public Vector<ProbeListener> listeners = new Vector<>();
    public Timer scanTimer;

    public boolean isFresh(String deviceId) {
        Long seen = lastSeen.get(deviceId);
        // A device seen 14,000 ms ago is fresh and one seen 15,001 ms ago is not; an id with no
        // recorded time is never fresh.
        return seen != null && (System.currentTimeMillis() - seen) <= DEFAULT_FRESH_TIMEOUT;
    }
}
