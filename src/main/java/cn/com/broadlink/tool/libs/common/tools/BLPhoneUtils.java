package cn.com.broadlink.tool.libs.common.tools;

import java.util.Locale;

/**
 * The phone's language and region.
 */
public final class BLPhoneUtils {

    private BLPhoneUtils() {
    }

    /** The system language as a tag: "zh-CN", or just "en" when no region is set. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country == null || country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** The system region code, e.g. "CN". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
