package cn.com.broadlink.tool.libs.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * State of the network connection and of the joined Wi-Fi.
 */
public final class BLNetworkUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private BLNetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** True when any network is connected. */
    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the active network is a connected Wi-Fi. */
    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the active network is a connected mobile network. */
    public static boolean isMobileConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The joined Wi-Fi's name without quotes, or an empty string when none is known. */
    public static String wifiSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    /** The joined access point's BSSID, or null. */
    public static String BSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? null : info.getBSSID();
    }

    /** True when the joined Wi-Fi runs on the 5 GHz band. */
    public static boolean wifiIs5G(Context context) {
        WifiInfo info = wifiInfo(context);
        int frequency = info == null ? 0 : info.getFrequency();
        return frequency > 4900 && frequency < 5900;
    }

    /** This phone's IPv4 address on the Wi-Fi, e.g. "192.168.1.5". */
    public static String localIp(Context context) {
        WifiInfo info = wifiInfo(context);
        return intToIp(info == null ? 0 : info.getIpAddress());
    }

    /** The Wi-Fi gateway's IPv4 address. */
    @SuppressWarnings("deprecation")
    public static String wifiGateWay(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return intToIp(wm == null || wm.getDhcpInfo() == null ? 0 : wm.getDhcpInfo().gateway);
    }

    /** The mobile network operator's name, or "". */
    public static String MobileOperator() {
        TelephonyManager tm = (TelephonyManager) BLAppUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    private static String intToIp(int ip) {
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
