// Stands in for the payment SDK's CodecUtils (the payment SDK is not served).
package app.payment.alipay.util;

import android.util.Base64;

/**
 * Base64 coding of keys and signatures.
 */
public class CodecUtils {

    /** Decodes Base64 text (line breaks allowed); an empty array for null. */
    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.DEFAULT);
    }

    /** Encodes to Base64 on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
