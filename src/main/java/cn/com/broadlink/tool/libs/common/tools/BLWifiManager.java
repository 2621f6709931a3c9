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

    /** Asks the system for a new Wi-Fi scan; false when it was refused (e.g. throttled). */
    @SuppressWarnings("deprecation")
    public boolean startStan() {
        return mWifiManager != null && mWifiManager.startScan();
    }
}
