/*
 * App widget provider for the 2x2 sensor widget. On each update it hands SensorStatusQueryTask to
 * WidgetTimerManager and then redraws every given widget through Sensor2x2RemoteViews. A refresh
 * broadcast that carries a widget id redraws only that widget. Deleting widgets removes each one's
 * stored device function from SensorDeviceFuncSP. It declares room and temperature as its
 * attributes.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.unify.app.widget.BaseAppWidgetProvider;
import cn.com.broadlink.unify.app.widget.WidgetTimerManager;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;

public class WidgetSensor2x2Provider extends BaseAppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Started before the redraw on every onUpdate, so the query task is handed to the timer
        // each time the system updates these widgets.
        WidgetTimerManager.getInstance().startWork(SensorStatusQueryTask.getInstance());

        widgetAttributeUpdate(context,appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // The action is compared ignoring case, and every intent, whatever its action, is passed
        // to super first.
        if ("cn.com.broadlink.widget.ACTION_DATA_REFRESH".equalsIgnoreCase(intent.getAction())) {

            // An intent without the extra yields INVALID_APPWIDGET_ID and is ignored.
            int widgetId = intent.getIntExtra("INTENT_WIDGET_ID", AppWidgetManager.INVALID_APPWIDGET_ID);

            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {

                Sensor2x2RemoteViews.getInstance().updateWidget(context, widgetId);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if(appWidgetIds != null)
        for (int appWidgetId : appWidgetIds) {
            if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
                // Only valid ids are cleared, so each deleted widget's saved function entry is
                // removed one by one.
                SensorDeviceFuncSP.getInstance().deleteDeviceFunc(appWidgetId);
            }
        }
    }

    @Override
    public AppWidgetAttribute[] attribute() {
        return new AppWidgetAttribute[]{AppWidgetAttribute.ROOM,AppWidgetAttribute.TEMP};
    }

    @Override
    public boolean supportAttribute(AppWidgetAttribute attribute) {
        // Must stay in step with attribute(), which lists the same two attributes, ROOM and TEMP.
        return AppWidgetAttribute.ROOM == attribute || AppWidgetAttribute.TEMP == attribute;
    }

    @Override
    public void widgetAttributeUpdate(Context context, int[] widgetIds) {
        if (widgetIds != null) {
            for (int appWidgetId : widgetIds) {
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    Sensor2x2RemoteViews.getInstance().updateWidget(context, appWidgetId);
                }
            }
        }
    }
}
