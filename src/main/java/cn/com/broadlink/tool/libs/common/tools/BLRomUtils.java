package cn.com.broadlink.tool.libs.common.tools;

import android.os.Build;

/**
 * Which maker's system the phone runs.
 */
public final class BLRomUtils {

    private BLRomUtils() {
    }

    /** True on Xiaomi / Redmi phones (MIUI). */
    public static boolean isMI() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return maker.contains("xiaomi") || brand.contains("xiaomi") || brand.contains("redmi");
    }
}
