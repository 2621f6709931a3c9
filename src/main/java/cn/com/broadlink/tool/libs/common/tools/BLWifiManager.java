package cn.com.broadlink.tool.libs.common.tools;

import android.net.wifi.WifiManager;

/**
 * Holds the system WifiManager for Wi-Fi scans.
 */
public class BLWifiManager {

    private final WifiManager mWifiManager;

    public BLWifiManager(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    /** The system WifiManager given to the constructor. */
    public WifiManager wifiManager() {
        return mWifiManager;
    }

    /**
     * The Wi-Fi radio state, one of WifiManager.WIFI_STATE_* (WIFI_STATE_UNKNOWN without a
     * WifiManager).
     */
    public int getWifiState() {
        return mWifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : mWifiManager.getWifiState();
    }

    /** Asks the system for a new Wi-Fi scan; false when it was refused (e.g. throttled). */
    @SuppressWarnings("deprecation")
    public boolean startStan() {
        return mWifiManager != null && mWifiManager.startScan();
    }
}
