/*
 * Home-screen widget provider for a grid of devices with weather data. On each update it starts
 * the weather query task through the timer manager and redraws every given widget. On a click
 * broadcast it opens the device page for the family and device IDs carried in the intent.
 * Attribute changes redraw the widgets and then tell the manager that the grid view's data
 * changed, so the list reloads.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.BaseAppWidgetProvider;
import cn.com.broadlink.unify.app.widget.WidgetTimerManager;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;

public class WidgetWeatherDeviceProvider extends BaseAppWidgetProvider {

    @Override
    public AppWidgetAttribute[] attribute() {
        // Supported attributes: supportAttribute searches this array, so adding a value here is
        // enough to make it supported.
        return new AppWidgetAttribute[] {AppWidgetAttribute.FAMILY, AppWidgetAttribute.DEVICE, AppWidgetAttribute.TEMP};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Runs after the base class has handled the broadcast. The action match ignores case, and
        // both extras are passed on as read.
        if ("cn.com.broadlink.widget.ACTION_CLICK".equalsIgnoreCase(intent.getAction())) {
            String deviceDid = intent.getStringExtra("INTENT_DEVICE_DID");
            String familyId = intent.getStringExtra("INTENT_FAMILY_ID");
            jumpToDeviceMainPage(context, familyId, deviceDid);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The weather task is started before any view is rebuilt, once per update broadcast rather
        // than once per widget.
        WidgetTimerManager.getInstance().startWork(WeatherQueryTask.getInstance());
        for (int appWidgetId : appWidgetIds) {
            WeatherDeviceListRemoteViews.getInstance().updateWidget(context, appWidgetId);
        }
    }

    @Override
    public boolean supportAttribute(AppWidgetAttribute attribute) {
        for (AppWidgetAttribute appWidgetAttribute : attribute()) {
            // Identity comparison is enough for enum constants. For example, TEMP returns true,
            // and any attribute outside the three-element array returns false.
            if (appWidgetAttribute == attribute) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void widgetAttributeUpdate(Context context, int[] appWdigetIds) {
        for (int appWidgetId : appWdigetIds) {
            // Id 0 is skipped for the redraw, but the full array, zeros included, is still passed
            // to notifyAppWidgetViewDataChanged below.
            if (appWidgetId != 0) {
                WeatherDeviceListRemoteViews.getInstance().updateWidget(context, appWidgetId);
            }
        }
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWdigetIds, R.id.grid_view_device);
    }
}
