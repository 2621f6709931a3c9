// Stand-in for the device maker's native RF switch code library.
package cn.com.broadlink.broadlinkrfswitch;

import java.security.SecureRandom;

/**
 * Makes a fresh RF code for a custom switch to learn. The frame is the RF type (0xb2 for 315 MHz,
 * 0xd7 for 433 MHz), the repeat count, the pulse-byte count (2 bytes, little-endian) and the pulses
 * of a random 24-bit code.
 */
public class BLRFSwitch {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Null for a frequency other than 315 or 433 MHz or a negative repeat. */
    public BLRFCustomSwitchLearningCode getBLRFCustomSwtichLearningCode(int repeat, int frequency) {
        byte type;
        if (frequency == 315) {
            type = (byte) 0xb2;
        } else if (frequency == 433) {
            type = (byte) 0xd7;
        } else {
            return null;
        }
        if (repeat < 0) {
            return null;
        }
        int code = RANDOM.nextInt(1 << 24);
        int pulses = 24 * 2 + 2;
        byte[] frame = new byte[4 + pulses];
        frame[0] = type;
        frame[1] = (byte) repeat;
        frame[2] = (byte) pulses;
        frame[3] = (byte) (pulses >> 8);
        int i = 4;
        for (int bit = 23; bit >= 0; bit--) {
            boolean one = ((code >> bit) & 1) != 0;
            frame[i++] = one ? (byte) 0x1d : 0x0a;
            frame[i++] = one ? 0x0a : (byte) 0x1d;
        }
        frame[i++] = 0x0a;
        frame[i] = (byte) 0xff; // sync gap
        BLRFCustomSwitchLearningCode out = new BLRFCustomSwitchLearningCode();
        out.RFFrame = frame;
        return out;
    }
}
