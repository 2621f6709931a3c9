package cn.com.broadlink.unify.app.main.activity.scans.lib.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code was read. The beep is left out while the phone's ringer
 * is not in normal mode.
 */
public class BeepManager {

    public static final int BEEP_MILLIS = 150;

    public static final long VIBRATE_MILLIS = 200L;

    public final Activity mActivity;

    public BeepManager(Activity activity) {
        mActivity = activity;
    }

    public void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
            } catch (RuntimeException e) {
                // No audio output available: the vibration still tells the user.
            }
        }
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
