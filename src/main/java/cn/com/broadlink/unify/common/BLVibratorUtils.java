package cn.com.broadlink.unify.common;

import android.content.Context;
import android.os.Vibrator;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;

/**
 * The short vibration that confirms a key press on the remote pages, and the user's setting that
 * turns it on or off (kept in the app preferences, on by default).
 */
public class BLVibratorUtils {

    private static final String KEY_VIBRATE = "app_key_vibrate_enable";

    private static final long VIBRATE_MS = 50;

    private static volatile BLVibratorUtils sInstance;

    private BLVibratorUtils() {
    }

    public static BLVibratorUtils instance() {
        if (sInstance == null) {
            synchronized (BLVibratorUtils.class) {
                if (sInstance == null) {
                    sInstance = new BLVibratorUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when key presses should vibrate.
     */
    public boolean getVibrateStatus() {
        return BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), KEY_VIBRATE, true);
    }

    public void setVibrate(boolean enable) {
        BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), KEY_VIBRATE, enable);
    }

    /**
     * Vibrates briefly when the setting is on; does nothing otherwise or on a phone without vibrator.
     */
    public void vibrator(Context context) {
        if (context == null || !getVibrateStatus()) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
