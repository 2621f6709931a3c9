/*
 * Holds the URI-style prefixes that mark kinds of scanned QR codes and tells whether a code is an
 * sn code.
 */
package cn.com.broadlink.unify.app.main.common;

public class BLQrCodePrefixContants {

    public static final String PREFIX_DEVICE_INFO  = "deviceInfo://";
    public static final String PREFIX_PRODUCTION   = "sn://";
    public static final String PREFIX_DEVICE_SHARE = "deviceShare://";
    public static final String PREFIX_FAMILY       = "family://";
    public static final String PREFIX_PID          = "pid://";

    public static boolean isSnCode(String code) {
        if (code.toLowerCase().startsWith(BLQrCodePrefixContants.PREFIX_PRODUCTION)) {
            return true;
        }
        if (code.length() == 12) {
            return true;
        }
        return false;
    }
}
