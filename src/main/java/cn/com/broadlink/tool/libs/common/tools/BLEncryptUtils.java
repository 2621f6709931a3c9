package cn.com.broadlink.tool.libs.common.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, Base64 and AES helpers. Texts are UTF-8.
 */
public final class BLEncryptUtils {

    private BLEncryptUtils() {
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] utf8(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] md5(byte[] data) {
        return digest("MD5", data);
    }

    public static byte[] md5(String text) {
        return md5(utf8(text));
    }

    /** MD5 of the text as 32 lowercase hex digits. */
    public static String md5HexStr(String text) {
        return BLConvertUtils.bytes2HexStr(md5(text));
    }

    /**
     * MD5 of the object's JSON form (its readable properties) as 32 hex digits, so two objects
     * with the same content give the same value: used to tell whether an edited object changed.
     */
    public static String md5HexStr(Object object) {
        return md5HexStr(com.alibaba.fastjson.JSON.toJSONString(object));
    }

    /** SHA-1 of the text as 40 lowercase hex digits. */
    public static String sha1(String text) {
        return BLConvertUtils.bytes2HexStr(digest("SHA-1", utf8(text)));
    }

    /** Base64 (no line breaks) of the text's UTF-8 bytes. */
    public static String base64Encode(String text) {
        return base64Encode(utf8(text));
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data == null ? new byte[0] : data, Base64.NO_WRAP);
    }

    /** The UTF-8 text of a Base64 input; null for null or malformed input. */
    public static String base64decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * AES (ECB, no padding) of the text; the text's bytes are zero-filled to a whole number of
     * 16-byte blocks. Null on a bad key.
     */
    public static byte[] aesNoPadding(byte[] key, String text) {
        byte[] data = utf8(text);
        int len = (data.length + 15) / 16 * 16;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(Arrays.copyOf(data, Math.max(len, 16)));
        } catch (Exception e) {
            BLLogUtils.e("BLEncryptUtils", "aesNoPadding: " + e.getMessage());
            return null;
        }
    }

    /** AES (ECB, PKCS5 padding) of the text, as Base64. Null on failure. */
    public static String aesPKCS5PaddingEncrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return base64Encode(cipher.doFinal(utf8(text)));
        } catch (Exception e) {
            BLLogUtils.e("BLEncryptUtils", "aesPKCS5PaddingEncrypt: " + e.getMessage());
            return null;
        }
    }

    /** Reverses {@link #aesPKCS5PaddingEncrypt}; null for null, malformed or wrongly keyed input. */
    public static String aesPKCS5PaddingDevrypt(byte[] key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BLLogUtils.e("BLEncryptUtils", "aesPKCS5PaddingDevrypt: " + e.getMessage());
            return null;
        }
    }
}
