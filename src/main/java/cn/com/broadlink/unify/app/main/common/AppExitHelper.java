/*
 * Implements press-twice-to-exit. The first exit() call arms a static flag, shows a toast and
 * starts a Timer that disarms it after 1000 ms. A second call while armed finishes the app through
 * UnifyApplication.
 */
package cn.com.broadlink.unify.app.main.common;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.Timer;
import java.util.TimerTask;

public class AppExitHelper {

    public static Timer mExitTimer;
    /**
     * Volatile because the Timer thread resets it while the calling thread reads it.
     */
    public static volatile boolean mCanExit = false;

    public static void exit() {
        if (mCanExit) {
            ((UnifyApplication) BLAppUtils.getApp()).finish();
        } else {
            mCanExit = true;
            // 弹出提示
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_click_again_to_exit));
            // 是否退出应用计时器
            mExitTimer = new Timer();
            mExitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, ends it and disarms the exit after one second.
                    mExitTimer.cancel();
                    mCanExit = false;
                }
            }, 1000);
        }
    }
}
