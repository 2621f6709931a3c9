package cn.com.broadlink.tool.libs.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Joins a Wi-Fi network. Below Android 10 it joins directly and waits for the connection; from
 * Android 10 on the user has to pick the network in the system Wi-Fi settings: the listener is
 * asked first ({@link OnWiFiConnectStatusChangedListener#OnIntentSystemWiFiSetRequester}), the
 * settings open for result {@link #WIFI_SETTING_REQUEST_CODE}, and the activity must hand its
 * result to {@link #onActivityResult}.
 */
public class BLWiFiUtils {

    /** Status: back from the system Wi-Fi settings on the wanted network. */
    public static final int STATUS_BACK_JOINED = 0;

    /** Status: back from the system Wi-Fi settings on another network (or none). */
    public static final int STATUS_BACK_OTHER = 1;

    /** Request code of the system Wi-Fi settings opened by this helper. */
    public static final int WIFI_SETTING_REQUEST_CODE = 256;

    /** How long a direct join may take. */
    private static final long CONNECT_TIMEOUT_MS = 20000;

    private static final long POLL_MS = 1000;

    private final Context mContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mPendingSsid;

    private OnWiFiConnectStatusChangedListener mPendingListener;

    /** Pass an activity where the system Wi-Fi settings may have to be opened. */
    public BLWiFiUtils(Context context) {
        mContext = context;
    }

    private WifiManager wifiManager() {
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Joins an open network. */
    public void contentWiFi(String ssid, OnWiFiConnectStatusChangedListener listener) {
        contentWiFi(ssid, null, null, listener);
    }

    /**
     * Joins the network; capabilities is the scan result's capability text ("[WPA2-PSK-CCMP]...")
     * and decides the security type (open when empty). Results come on the main thread.
     */
    public void contentWiFi(String ssid, String password, String capabilities, OnWiFiConnectStatusChangedListener listener) {
        final String target = unquote(ssid);
        listener.onConnecting();
        if (target.equals(BLNetworkUtils.wifiSSID(mContext))) {
            listener.onConnectSuccess();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listener.OnIntentSystemWiFiSetRequester(target, confirmed -> {
                if (confirmed && mContext instanceof Activity) {
                    mPendingSsid = target;
                    mPendingListener = listener;
                    ((Activity) mContext).startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), WIFI_SETTING_REQUEST_CODE);
                } else {
                    listener.onConnectFail();
                }
            });
            return;
        }
        if (!joinDirectly(target, password, capabilities)) {
            listener.onConnectFail();
            return;
        }
        final long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target.equals(BLNetworkUtils.wifiSSID(mContext))) {
                    listener.onConnectSuccess();
                } else if (System.currentTimeMillis() >= deadline) {
                    listener.onConnectFail();
                } else {
                    mHandler.postDelayed(this, POLL_MS);
                }
            }
        }, POLL_MS);
    }

    @SuppressWarnings("deprecation")
    private boolean joinDirectly(String ssid, String password, String capabilities) {
        WifiManager wm = wifiManager();
        if (wm == null) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        String caps = capabilities == null ? "" : capabilities.toUpperCase();
        if (caps.contains("WPA") || caps.contains("PSK") || (caps.isEmpty() && password != null && !password.isEmpty())) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (caps.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wm.addNetwork(config);
        return networkId != -1 && wm.enableNetwork(networkId, true) && wm.reconnect();
    }

    /**
     * Hand the activity result here: after the system Wi-Fi settings, the listener learns whether
     * the phone is now on the wanted network.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != WIFI_SETTING_REQUEST_CODE || mPendingListener == null) {
            return;
        }
        OnWiFiConnectStatusChangedListener listener = mPendingListener;
        String ssid = mPendingSsid;
        mPendingListener = null;
        mPendingSsid = null;
        boolean joined = ssid.equals(BLNetworkUtils.wifiSSID(mContext));
        listener.onStatusChanged(joined ? STATUS_BACK_JOINED : STATUS_BACK_OTHER);
        if (joined) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFail();
        }
    }

    /**
     * Switches Wi-Fi on; the lister learns whether it is on (from Android 10 apps may not switch
     * it, so it reports false unless it already was on).
     */
    @SuppressWarnings("deprecation")
    public void openWiFi(OnWiFiSwitchChangedStatusLister lister) {
        WifiManager wm = wifiManager();
        boolean open = wm != null && (wm.isWifiEnabled() || wm.setWifiEnabled(true));
        lister.onChanged(open);
    }

    private static String unquote(String ssid) {
        if (ssid == null) {
            return "";
        }
        return ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** Progress of a join. */
    public interface OnWiFiConnectStatusChangedListener {

        void onConnecting();

        void onConnectSuccess();

        void onConnectFail();

        /**
         * The phone's network may have changed ({@link #STATUS_BACK_JOINED},
         * {@link #STATUS_BACK_OTHER}); heard before the success or failure it leads to.
         */
        default void onStatusChanged(int status) {
        }

        /**
         * From Android 10 on: the user has to pick ssid in the system settings; call
         * requester.callback(true) to open them, false to give up. Opens them at once by default.
         */
        default void OnIntentSystemWiFiSetRequester(String ssid, OnIntentSystemWiFiSetRequester requester) {
            requester.callback(true);
        }
    }

    /** Answer to the question whether to open the system Wi-Fi settings. */
    public interface OnIntentSystemWiFiSetRequester {
        void callback(boolean confirmed);
    }

    /** Result of switching Wi-Fi on. */
    public interface OnWiFiSwitchChangedStatusLister {
        void onChanged(boolean isOpen);
    }
}
