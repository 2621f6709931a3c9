// Stand-in for the device maker's SDK common tools (logging, digests, checks, unzip).
package cn.com.broadlink.base;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Helpers the SDK shares with the app. */
public final class BLCommonTools {
    private static final String TAG = "BLSDK";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,15}$");

    private BLCommonTools() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void handleError(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /** Language of the default locale, e.g. "en-us". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage().toLowerCase(Locale.ROOT)
                : (locale.getLanguage() + "-" + country).toLowerCase(Locale.ROOT);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    /** Hex string to bytes ("0a1b" gives {0x0a, 0x1b}); null for null or odd-length input. */
    public static byte[] parseStringToByte(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** AES (ECB, no padding) of the UTF-8 text, zero-filled to whole 16-byte blocks; null on failure. */
    public static byte[] aesNoPadding(byte[] key, String text) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            int len = Math.max(16, (data.length + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(Arrays.copyOf(data, len));
        } catch (Exception e) {
            handleError(e);
            return null;
        }
    }

    /** Unpacks the zip into the folder; entries leaving the folder are skipped. */
    public static boolean upZipFile(File zip, String folder) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            File root = new File(folder).getCanonicalFile();
            root.mkdirs();
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            handleError(e);
            return false;
        }
    }

    /** Host part of a URL ("https://a.b:8080/x" gives "a.b"); null when none. */
    public static String urlHost(String url) {
        try {
            return URI.create(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** IP address of a host name; null when it does not resolve. */
    public static String hostInetAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
