/*
 * App widget provider for the VTBtn widget, which maps each widget id to a stored device id and
 * redraws the widget from that device's endpoint record. onUpdate delegates to
 * widgetAttributeUpdate, which calls defaultAppWidget for each id. defaultAppWidget reads the
 * id-to-device mapping from BLWidgetVTBtnDBHelper and passes the endpoint info to
 * WidgetVTBtnRemoteViews. onDeleted removes mappings by widget id, and deleteDBDevice removes them
 * by device id.
 */
package cn.com.broadlink.unify.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.app.widget.component.vtbtn.WidgetVTBtnRemoteViews;
import cn.com.broadlink.unify.app.widget.db.BLWidgetVTBtnDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class WidgetVTBtnProvider extends BaseAppWidgetProvider {

    /**
     * Holds the simple name of AppWidgetProvider, so log lines are tagged "AppWidgetProvider"
     * rather than with this class's name.
     */
    public static final String TAG = AppWidgetProvider.class.getSimpleName();

    private void defaultAppWidget(Context context, DBEndpointHelper endpointHelper, int appWidgetId) {
        try {
            String deviceId = BLWidgetVTBtnDBHelper.getInstance().getWidgetDevice(appWidgetId);
            // A widget with no stored device is left as it is.
            if (!TextUtils.isEmpty(deviceId)) {
                BLEndpointInfo endpointInfo = endpointHelper.endpointInfo(deviceId);
                WidgetVTBtnRemoteViews.getInstance().updateWidget(context, appWidgetId, endpointInfo);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so one bad widget does not stop the loop in
            // widgetAttributeUpdate from updating the rest.
            BLLogUtils.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public AppWidgetAttribute[] attribute() {
        // DEVICE is the only attribute declared, which matches supportAttribute.
        return new AppWidgetAttribute[] {AppWidgetAttribute.DEVICE};
    }

    @Override
    public void deleteDBDevice(String deviceId) {
        BLWidgetVTBtnDBHelper.getInstance().deleteDeviceId(deviceId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        BLLogUtils.e(TAG, "AppWidgetProvider - onDeleted");
        // Null ids are ignored; otherwise the stored devices for all the given widget ids are
        // removed.
        if (appWidgetIds != null) {
            BLWidgetVTBtnDBHelper.getInstance().removeWidgetDevice(appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        BLLogUtils.e(TAG, "AppWidgetProvider - onUpdate");
        widgetAttributeUpdate(context, appWidgetIds);
    }

    @Override
    public boolean supportAttribute(AppWidgetAttribute widgetAttribute) {
        return AppWidgetAttribute.DEVICE == widgetAttribute;
    }

    @Override
    public void widgetAttributeUpdate(Context context, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            // One endpoint helper is built per batch and shared by every id.
            DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
            for (int id : appWidgetIds) {
                // Id 0 is skipped.
                if (id != 0) {
                    BLLogUtils.e(TAG, "AppWidgetProvider - onUpdate , id : " + id);
                    defaultAppWidget(context, endpointHelper, id);
                }
            }
        }
    }
}
