/*
 * Sets the app-wide night mode through AppCompatDelegate from a choice saved in preferences and an
 * optional saved period during which night mode is forced on. initNightMode reads both and applies
 * them; changeNightMode can also be called on its own. mIsNightModeEnable, set by initNightMode,
 * decides what a missing or unknown choice means.
 */
package cn.com.broadlink.unify.libs.data_logic.common;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;

import androidx.appcompat.app.AppCompatDelegate;

public class BLNightModeManger {
    public final static String NIGHT_MODE                = "night_mode";
    public final static String NIGHT_MODE_FOLLOW_SYSTEM = "NIGTH_MODE_FOLLOW_SYSTEM";
    public final static String NIGHT_MODE_YES            = "NIGHT_MODE_YES";
    public final static String NIGHT_MODE_NO             = "NIGHT_MODE_NO";
    public final static String NIGHT_TIMER_PERIOD        = "NIGHT_TIMER_PERIOD";

    public static   volatile   BLNightModeManger mNightModeManger;
    public           boolean    mIsNightModeEnable = true;


    public static  BLNightModeManger getInstance() {
        if (mNightModeManger == null) {
            synchronized (BLNightModeManger.class) {
                if (mNightModeManger == null) {
                    mNightModeManger = new BLNightModeManger();
                }
            }
        }
        return mNightModeManger;
    }

    // 2 = night yes, 1 = night no, -1 = follow system
    public void changeNightMode(String mode) {
        if(NIGHT_MODE_YES.equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(2);
        }else if(NIGHT_MODE_NO.equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(1);
        }else if(NIGHT_MODE_FOLLOW_SYSTEM.equals(mode)) {
            AppCompatDelegate.setDefaultNightMode(-1);
        }else {
            // Reached for a null or unrecognised mode, such as when no choice has been saved: with
            // night mode enabled the app follows the system, otherwise it stays in day mode.
            if(mIsNightModeEnable) {
                AppCompatDelegate.setDefaultNightMode(-1);
            }else {
                AppCompatDelegate.setDefaultNightMode(1);
            }
        }
    }


    public void initNightMode(Context context, boolean isNightModeEnable) {
        // Must be set before changeNightMode runs, as its fallback branch reads it.
        mIsNightModeEnable = isNightModeEnable;
        String nightMode = BLPreferencesUtils.getString(context, NIGHT_MODE);
        String timerPeriod = BLPreferencesUtils.getString(context, NIGHT_TIMER_PERIOD);
        changeNightMode(nightMode);
        // The saved choice is applied first and the period second, so inside the period night mode
        // wins over a saved day choice.
        if(!TextUtils.isEmpty(timerPeriod)) {
            // timerPeriod must hold a start and an end joined by a hyphen. Without a hyphen, times
            // has one element and times[1] throws ArrayIndexOutOfBoundsException.
            String[] times = timerPeriod.split("-");
            if(BLDateUtils.isCurrentInTimeScope(times[0], times[1])) {
                changeNightMode(NIGHT_MODE_YES);
            }
        }

    }

    /**
     * Reads the night bits of this context's current uiMode, so it reports the mode in effect,
     * including one that follows the system, rather than the saved choice.
     */
    public boolean isNightModeOpen(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }


}
