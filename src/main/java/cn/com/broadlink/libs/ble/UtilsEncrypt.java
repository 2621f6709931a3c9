/*
 * Static helpers for AES-CBC, Base64, hashing and hex text. Each AES method builds a new cipher,
 * key and IV from the given bytes on every call and turns any exception into a null result. The
 * text helpers return an empty string on failure, and the file digests return null. File digests
 * map the whole file read-only into memory and hex-encode the digest through UtilsConvert.
 */
package cn.com.broadlink.libs.ble;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilsEncrypt {

    /**
     * AES_CBC_NoPadding 加密
     */

    public static byte[] aesNoPadding(String key, String data) {
        // The key arrives as hex text and is turned into bytes by UtilsConvert.hexStr2Bytes.
        return aesNoPadding(new byte[]{}, UtilsConvert.hexStr2Bytes(key), data);
    }

    /**
     * aes
     */
    public static byte[] aesNoPadding(final byte[] iv, final byte[] key, final String value) {

        // Zero-fills the plaintext up to a multiple of the block size before encrypting: a 20-byte
        // string with block size 16 becomes 32 bytes, and a 32-byte one stays at 32.
        try {
            byte[] data;
            // Uses the platform default charset; a null value throws and ends up as a null result.
            data = value.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data;
            int plaintextLength = dataBytes.length;

            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] aesNoPadding(final byte[] key, final String value) {
        return aesNoPadding(new byte[]{}, key, value);
    }

    /**
     * AES Encrypt
     */
    public static byte[] aesPKCS5PaddingEncrypt(final byte[] v, final byte[] k, final byte[] mData) {

        try {
            // PKCS5 always adds padding, so a 16-byte input gives 32 bytes of output.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keyspec = new SecretKeySpec(k, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(v);

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            return cipher.doFinal(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES Decrypt
     */
    public static byte[] aesPKCS5PaddingDevrypt(final byte[] v, final byte[] k, final byte[] mData) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keyspec = new SecretKeySpec(k, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(v);

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            // A failed padding check throws inside doFinal and is reported as null.
            return cipher.doFinal(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * AES 解密 PKCS7Padding
     */
    public static String aesPKCS7PaddingDecrypt(final byte[] keyBytes, final byte[] iv, final byte[] mData) {

        // A null input returns null without creating a cipher.
        if (mData == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivInIvParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivInIvParameterSpec);
            byte[] original = cipher.doFinal(mData);
            // The decrypted bytes are decoded with the platform default charset.
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * AES 解密 PKCS7Padding
     */
    public static byte[] aesPKCS7PaddingDecryptToByte(final byte[] keyBytes, final byte[] iv, final byte[] mData) {

        if (mData == null) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivInIvParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivInIvParameterSpec);
            // Same decryption as aesPKCS7PaddingDecrypt, but the raw bytes are returned.
            return cipher.doFinal(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据计算表，生成新的 key
     */
    public static byte[] aeskeyDecrypt(String dataString) {
        byte[] result = new byte[16];
        byte[] size = md5(dataString);
        int[] table = new int[] {};
        for (int i = 0; i < 16; i++) {
            result[i] = size[table[i]];
        }
        return result;
    }

    /**
     * base64对字符串解密
     */
    public static String base64decode(String data) {

        String encoding = "utf-8";
        String result = "";
        // A null input returns an empty string, as does a failed UTF-8 decode; only the encoding
        // exception is caught, so errors from Base64.decode reach the caller.
        if (data != null) {
            try {
                final byte[] textByte = Base64.decode(data, Base64.NO_WRAP);
                result = new String(textByte, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64
     */
    public static String base64(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return new String(Base64.encode(data, Base64.NO_WRAP));
    }

    public static String base64Encode(String content) {
        String result = "";
        try {
            // The text is encoded as UTF-8 first, which matches the charset base64decode uses to
            // decode it.
            result = UtilsEncrypt.base64(content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String md5HexStr(String input) {
        try {
            // Any exception during hashing or hex conversion gives null.
            return UtilsConvert.bytes2HexStr(md5(input));
        } catch (Exception e) {
            return null;
        }

    }

    public static byte[] md5(String input) {
        return md5(input.getBytes());
    }

    public static byte[] md5(byte[] md5Str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("");
            return messageDigest.digest(md5Str);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hashes the text in the platform default charset and hex-encodes the result; any failure
     * leaves the empty string.
     */
    public static String sha1(String content) {
        String shastr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(content.getBytes());
            final byte[] messageDigest = digest.digest();

            shastr = UtilsConvert.bytes2HexStr(messageDigest);
        } catch (Exception e) {
        }
        return shastr;
    }

    public static String getSHA1ByFile(File file) {
        String value = null;
        FileInputStream in;
        try {
            in = new FileInputStream(file);
            // Maps the whole file at once; a file that cannot be opened, or one larger than
            // Integer.MAX_VALUE bytes, leaves the result null.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(byteBuffer);
            byte[] bytes = sha1.digest();
            // Hex text is built by parseData over all 20 bytes of the SHA-1 digest.
            value = parseData(bytes, bytes.length);
            in.close();
        } catch (Exception e) {
        }
        return value;

    }


    /**
     * Joins UtilsConvert.to16 of data[0] through data[len − 1]; a len of 0 gives an empty string,
     * and a len above data.length throws.
     */
    public static String parseData(byte[] data, long len) {
        StringBuffer sb = new StringBuffer();
        int leng = 0;
        while (len > leng) {
            sb.append(UtilsConvert.to16(data[leng]));
            leng++;
        }
        return sb.toString();
    }


    public static String fileMD5(File file) {
        FileInputStream fis;
        String result = null;
        try {
            fis = new FileInputStream(file);
            // Same file mapping and hex encoding as fileSHA1; any failure leaves the result null.
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest mDigest = MessageDigest.getInstance("");
            mDigest.update(byteBuffer);
            result = UtilsConvert.bytes2HexStr(mDigest.digest());
            fis.close();
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * 文件签名 sha1
     */
    public static String fileSHA1(File file) {
        FileInputStream fis;
        String result = null;
        try {
            fis = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            // An empty file gives the SHA-1 of zero bytes, not null.
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(byteBuffer);
            result = UtilsConvert.bytes2HexStr(mDigest.digest());
            fis.close();
        } catch (Exception e) {
        }
        return result;

    }
}
