package cn.com.broadlink.tool.libs.common.tools;

import android.net.Uri;

import java.net.InetAddress;

/**
 * Parts of urls and host name lookups.
 */
public final class BLUrlUtils {

    private BLUrlUtils() {
    }

    /** The host of the url, or null. */
    public static String host(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** The IP address the host name resolves to, or null. Blocks on the network: not on the main thread. */
    public static String hostInetAddress(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            BLLogUtils.e("BLUrlUtils", "lookup " + host + ": " + e.getMessage());
            return null;
        }
    }
}
