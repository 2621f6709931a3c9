/*
 * Process-wide registry and broadcaster for home-screen widget providers. Providers register under
 * their simple class name. App-side changes become explicit broadcasts to each registered provider
 * class whose supported attributes match. Delete calls carry the removed device or scene id, while
 * updates carry only the action. notifyDataChangedAll merges bursts into one ALL update on the
 * main thread a second later. wakeUpWidget instead targets every class in
 * AppWidgetProviderClasses.LIST, registered or not; BaseAppWidgetProvider answers that by calling
 * onUpdate and so registering itself.
 */
package cn.com.broadlink.unify.app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.app.widget.inject.AppWidgetProviderClasses;

import java.util.HashMap;
import java.util.Iterator;

public class AppWidgetAttributeAdapter {

    /**
     * These action and extra strings must equal the ones BaseAppWidgetProvider compares in
     * onReceive; they are duplicated here rather than referenced.
     */
    private static final String ACTION_DELETE_DEVICE              = "cn.com.broadlink.widget.ACTION_DELETE_DEVICE";
    private static final String ACTION_DELETE_SCENE               = "cn.com.broadlink.widget.ACTION_DELETE_SCENE";
    private static final String INTENT_DEVICE_DID                 = "INTENT_DEVICE_DID";
    private static final String INTENT_SCENE_ID                   = "INTENT_SCENE_ID";
    private static final String ACTION_WAKE_UP                    = "cn.com.broadlink.widget.ACTION_WAKE_UP";
    private static final String ACTION_DEVICE_ATTRIBUTE_UPDATE    = "cn.com.broadlink.widget.ACTION_DEVICE_ATTRIBUTE_UPDATE";

    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    public volatile static AppWidgetAttributeAdapter mInstance;

    /**
     * Keyed by the provider's simple class name, so registering the same provider again replaces
     * its entry instead of adding one.
     */
    public HashMap<String, IAppWidgetAttribute> mAppWidgetAttributes = new HashMap<>();

    /**
     * Shared runnable instance, so removeCallbacks in notifyDataChangedAll can cancel a pending
     * run.
     */
    public Runnable mNotifyDataChangedAllRun = new Runnable() {
        @Override
        public void run() {
            notifyDataChanged(AppWidgetAttribute.ALL);
        }
    };

    /**
     * Bound to the main looper, so the delayed update runs on the UI thread whatever thread posted
     * it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public static AppWidgetAttributeAdapter getInstance() {
        if (mInstance == null) {
            synchronized (AppWidgetAttributeAdapter.class) {
                if (mInstance == null) {
                    mInstance = new AppWidgetAttributeAdapter();
                }
            }
        }
        return mInstance;
    }

    private void notifyAppWidgetDeviceDelete(Class<?> provider, String deviceId) {
        // An explicit component intent, so the broadcast reaches only that provider's receiver.
        Intent intent = new Intent(BLAppUtils.getApp(), provider);
        intent.setAction(ACTION_DELETE_DEVICE);
        intent.putExtra(INTENT_DEVICE_DID, deviceId);
        BLAppUtils.getApp().sendBroadcast(intent);
    }

    private void notifyAppWidgetSceneDelete(Class<?> provider, String sceneId) {
        Intent intent = new Intent(BLAppUtils.getApp(), provider);
        intent.setAction(ACTION_DELETE_SCENE);
        intent.putExtra(INTENT_SCENE_ID, sceneId);
        BLAppUtils.getApp().sendBroadcast(intent);
    }

    private void notifyAppWidgetUpdate(Class<?> provider) {
        Intent intent = new Intent(BLAppUtils.getApp(), provider);
        intent.setAction(ACTION_DEVICE_ATTRIBUTE_UPDATE);
        BLAppUtils.getApp().sendBroadcast(intent);
    }

    public void deleteDevice(String deviceId) {
        Iterator<IAppWidgetAttribute> iterator = mAppWidgetAttributes.values().iterator();
        while (iterator.hasNext()) {
            IAppWidgetAttribute iAppWidgetAttribute = iterator.next();
            // Only providers that declare DEVICE support hear about device removal.
            if (iAppWidgetAttribute.supportAttribute(AppWidgetAttribute.DEVICE)) {
                notifyAppWidgetDeviceDelete(iAppWidgetAttribute.getClass(), deviceId);
            }
        }
    }

    public void deleteScene(String sceneId) {
        Iterator<IAppWidgetAttribute> iterator = mAppWidgetAttributes.values().iterator();
        while (iterator.hasNext()) {
            IAppWidgetAttribute iAppWidgetAttribute = iterator.next();
            if (iAppWidgetAttribute.supportAttribute(AppWidgetAttribute.SCENE)) {
                notifyAppWidgetSceneDelete(iAppWidgetAttribute.getClass(), sceneId);
            }
        }
    }

    public void notifyDataChanged(AppWidgetAttribute attribute) {
        Iterator<IAppWidgetAttribute> iterator = mAppWidgetAttributes.values().iterator();
        while (iterator.hasNext()) {
            IAppWidgetAttribute iAppWidgetAttribute = iterator.next();
            // ALL skips the attribute filter, so every registered provider is told to redraw.
            if (attribute != AppWidgetAttribute.ALL && !iAppWidgetAttribute.supportAttribute(attribute)) {
                continue;
            }
            notifyAppWidgetUpdate(iAppWidgetAttribute.getClass());
        }
    }

    public void notifyDataChangedAll() {
        // Debounce: calls at 0 s, 0.5 s and 0.8 s yield a single ALL update at about 1.8 s.
        mHandler.removeCallbacks(mNotifyDataChangedAllRun);
        mHandler.postDelayed(mNotifyDataChangedAllRun, 1000);
    }

    public void registerAppWidgetAttribute(IAppWidgetAttribute appWidgetAttribute) {
        mAppWidgetAttributes.put(appWidgetAttribute.appProvider().getSimpleName(), appWidgetAttribute);
        BLLogUtils.i("registerAppWidgetAttribute:" + appWidgetAttribute.appProvider().getSimpleName() + " size:" + mAppWidgetAttributes.size());
    }

    public void wakeUpWidget(Context context) {
        // Every listed class is woken, including ones never registered in this process.
        for (Class provider : AppWidgetProviderClasses.LIST) {
            Intent intent = new Intent(BLAppUtils.getApp(), provider);
            intent.setAction(ACTION_WAKE_UP);
            context.sendBroadcast(intent);
        }
    }
}
