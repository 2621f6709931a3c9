package cn.com.broadlink.unify.libs.ircode;

import java.util.Locale;

/**
 * The kinds of remote the app keeps. IR appliances use the IR code service's device type ids
 * (1 TV, 2 set-top box, 3 air conditioner, 6 lamp, 9 fan, 10 smart TV box, 11 projector,
 * 12 audio, 14 amplifier, 15 DVD); Roku devices, reached over Wi-Fi, use 1001 (box) and
 * 1002 (TV).
 */
public final class IRElectricTypes {

    public static final int ROKU_BOX = 1001;

    public static final int ROKU_TV = 1002;

    private IRElectricTypes() {
    }

    /**
     * True for the Roku types.
     */
    public static boolean isRokuDevice(int type) {
        return type == ROKU_BOX || type == ROKU_TV;
    }

    /**
     * The product id under which the catalogue describes this kind of remote (icon, name): 32 hex
     * characters ending in the type as a little-endian 16-bit number and "0100". For example 3 gives
     * "00000000000000000000000003000100".
     */
    public static String transformPid(int type) {
        return String.format(Locale.ENGLISH, "%024x%02x%02x0100", 0, type & 0xff, (type >> 8) & 0xff);
    }
}
