/*
 * Helpers for a widget's RemoteViews side. Subclasses name their provider class, and the
 * PendingIntents built here broadcast jump actions back to that provider, whose
 * BaseAppWidgetProvider.onReceive opens the target page. pushUpdate hands finished RemoteViews to
 * AppWidgetManager.
 */
package cn.com.broadlink.unify.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

public abstract class BaseWidgetRemoteViews {

    public static String TAG = BaseWidgetRemoteViews.class.getSimpleName();

    abstract public Class<?> appWidgetProviderClass();

    /**
     * The request code is the caller's widget id, so each widget keeps a PendingIntent of its own
     * with its own extras.
     */
    public PendingIntent getIntentDeviceMainPage(Context context, int requestCode, String familyId, String did) {
        BLLogUtils.i("BaseAppWidgetProvider getIntentDeviceMainPage:" + did);
        Intent intent = new Intent(context, appWidgetProviderClass());
        intent.setAction(BaseAppWidgetProvider.ACTION_JUMP_DEVICE_MAIN_PAGE);
        intent.putExtra("INTENT_FAMILY_ID", familyId);
        intent.putExtra("INTENT_DEVICE_DID", did);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
        // latest family and device ids take effect.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getIntentSceneListPage(Context context, int requestCode, String familyId) {
        Intent intent = new Intent(context, appWidgetProviderClass());
        intent.setAction(BaseAppWidgetProvider.ACTION_JUMP_SCENE_LIST_PAGE);
        intent.putExtra("INTENT_FAMILY_ID", familyId);
        // Its action differs from the device jump's, so a scene PendingIntent with the same
        // request code does not overwrite a device one.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void pushUpdate(Context context, int appWidgetId, RemoteViews remoteViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // A valid id updates one instance; INVALID_APPWIDGET_ID applies the views to every
        // instance of the provider.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else {
            ComponentName componentName = new ComponentName(context, appWidgetProviderClass());
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }
    }
}
