/*
 * Runs a started-only Android service (onBind returns null) that drives the shared
 * HomeServiceManger. On creation it forwards onCreate to the registered handlers and then starts a
 * repeating timer. On destruction it cancels that timer before forwarding onDestroy.
 */
package cn.com.broadlink.unify.app.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HomePageService extends Service {
    public static final String TAG = "DeviceProbeService";
    public Timer              mProbeTimer;

    private void startTimer() {
        if (mProbeTimer == null) {
            mProbeTimer = new Timer();
            // A delay of 0 and a period of 1000 ms make the first tick run at once on the timer's
            // own thread, then once a second; the null check stops a second timer from starting.
            mProbeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HomeServiceManger.getInstance().execute();
                }
            }, 0, 1 * 1000);
        }
    }

    private void stopTimer() {
        if (mProbeTimer != null) {
            mProbeTimer.cancel();
            mProbeTimer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BLLogUtils.i(TAG, "onCreate");
        HomeServiceManger.getInstance().onCreate(this);
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLLogUtils.i(TAG, "onDestroy");
        stopTimer();
        HomeServiceManger.getInstance().onDestroy(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
