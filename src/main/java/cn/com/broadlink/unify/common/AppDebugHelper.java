/*
 * Turns a debug mode on or off after five quick taps and stores the choice in preferences under
 * KEY_APP_DEBUG, which the constructor reads back. Each triggerDebugMode call counts a tap and
 * restarts a 1000 ms timer that resets the count, so each of the five taps must follow the
 * previous one within a second. On a toggle the new state is saved and reported to the single
 * registered callback, and log saving is switched along with it.
 */
package cn.com.broadlink.unify.common;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.logger.BLLogger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 1s 内5次点击切换调试模式
 */
public class AppDebugHelper {
    /**
     * 调试模式开关
     */
    public boolean mDebugEnable = false;
    public int     mClickCount;
    public Timer   mDelayTimer;
    public static volatile AppDebugHelper       mInstance;
    public static final    String               KEY_APP_DEBUG     = "KEY_APP_DEBUG";
    public                 WeakReference<AppDebugModeCallBack> mAppDebugModeCallBack;

    public static final int mDelay = 1000;

    public AppDebugHelper() {
        mDebugEnable = BLPreferencesUtils.getBoolean(BLAppUtils.getApp( ), KEY_APP_DEBUG, false);
        mClickCount = 0;
    }

    private void delayTimer() {

        if (mDelayTimer != null) {
            mDelayTimer.cancel( );
            mDelayTimer = null;
        }

        mDelayTimer = new Timer( );
        // The timer resets the count only if no further tap restarts it within mDelay: taps at 0,
        // 900, 1800, 2700 and 3600 ms toggle the mode, while a gap of 1100 ms starts the count
        // again from one.
        mDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mClickCount = 0;
            }
        }, mDelay);

    }

    public static AppDebugHelper getInstance() {

        if (mInstance == null) {
            synchronized (AppDebugHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppDebugHelper( );
                }
            }
        }

        return mInstance;
    }

    public boolean isDebugEnable() {
        return mDebugEnable;
    }

    public void subcribeAppDebugModeCallBack(AppDebugModeCallBack appDebugModeCallBack) {
        // Only one callback is held, weakly, so a new subscription replaces the previous one; the
        // current state is reported to it at once.
        mAppDebugModeCallBack = new WeakReference<>(appDebugModeCallBack);
        AppDebugModeCallBack callBack = mAppDebugModeCallBack.get( );
        if (callBack != null) {
            callBack.onDebugModeChanged(mDebugEnable);
        }
    }

    public void triggerDebugMode() {
        mClickCount += 1;

        delayTimer( );
        BLLogUtils.d("triggerDebugMode clickCount:" + mClickCount);

        if (mClickCount < 5) {
            return;
        }

        mClickCount = 0;

        mDebugEnable = !mDebugEnable;
        BLLogUtils.d("triggerDebugMode debugEnable:" + mDebugEnable);

        BLPreferencesUtils.putBoolean(BLAppUtils.getApp( ), KEY_APP_DEBUG, mDebugEnable);

        AppDebugModeCallBack appDebugModeCallBack = mAppDebugModeCallBack != null ? mAppDebugModeCallBack.get( ) : null;
        if (appDebugModeCallBack != null) {
            appDebugModeCallBack.onDebugModeChanged(mDebugEnable);
            // Log saving is switched only when a registered callback is still reachable.
            BLLogger.setSaveLog(mDebugEnable);
        }
    }

    public interface AppDebugModeCallBack {
        void onDebugModeChanged(boolean enable);
    }

}
