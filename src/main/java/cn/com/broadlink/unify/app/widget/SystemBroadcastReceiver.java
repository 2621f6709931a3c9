package cn.com.broadlink.unify.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

/**
 * Listens, while the app process lives, for the system events after which the home-screen widgets
 * show stale data (screen on, device unlocked, network change) and then refreshes them: the
 * status queries run again and every widget redraws.
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {

    private static SystemBroadcastReceiver sReceiver;

    /** Registers the receiver on the application context; later calls do nothing. */
    public static synchronized void register() {
        if (sReceiver != null || BLAppUtils.getApp() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        sReceiver = new SystemBroadcastReceiver();
        BLAppUtils.getApp().registerReceiver(sReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BLLogUtils.i("SystemBroadcastReceiver: " + intent.getAction());
        WidgetTimerManager.getInstance().refreshAllWork(context);
        AppWidgetAttributeAdapter.getInstance().notifyDataChangedAll();
    }
}
