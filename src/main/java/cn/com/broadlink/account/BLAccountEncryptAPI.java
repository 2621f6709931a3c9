/*
 * Lazily builds one shared instance and exposes three no-argument native methods returning
 * strings; the native library loads when the class initializes.
 */
package cn.com.broadlink.account;

public class BLAccountEncryptAPI {
    public static volatile BLAccountEncryptAPI singleton;
    static {
        System.loadLibrary("BLAccountEncryptAPI");
    }

    public static BLAccountEncryptAPI getInstance() {
        // Double-checked locking: the volatile field publishes a fully built instance, and the
        // second check stops two threads creating two.
        if (singleton == null) {
            synchronized (BLAccountEncryptAPI.class) {
                if (singleton == null) {
                    singleton = new BLAccountEncryptAPI();
                }
            }
        }
        return singleton;
    }

    public native String blAccountBodyEncrypt();

    public native String blAccountPasswordEncrypt();

    public native String blAccountTokenEncrypt();
}
