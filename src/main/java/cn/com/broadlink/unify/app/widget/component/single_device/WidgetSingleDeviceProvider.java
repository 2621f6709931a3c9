/*
 * App-widget provider for the single-device widget. On a system update it starts the periodic
 * SingleDeviceStatusQueryTask through WidgetTimerManager and draws each widget from its stored
 * device record. A broadcast with the force-refresh action runs that task at once through
 * WidgetStatusQueryExecuter. DEVICE is the only attribute it declares and accepts, and an
 * attribute update redraws the widgets the same way as onUpdate.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.widget.BaseAppWidgetProvider;
import cn.com.broadlink.unify.app.widget.WidgetStatusQueryExecuter;
import cn.com.broadlink.unify.app.widget.WidgetTimerManager;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

/**
 * 设备Widget
 */
public class WidgetSingleDeviceProvider extends BaseAppWidgetProvider {

    public static final String TAG = WidgetSingleDeviceProvider.class.getSimpleName();

    /**
     * 使用默认
     *
     * @param context
     * @param endpointHelper
     * @param appWidgetId
     */
    private void defaultAppWidget(Context context, DBEndpointHelper endpointHelper, int appWidgetId) {

        List<WidgetDeviceInfo> infoList;
        try {
            // Only the first record for the widget is used. Any exception is logged, and the
            // widget keeps whatever it was showing.
            infoList = DBWidgetHelper.getInstance().widgetDeviceList(appWidgetId);

            if (!infoList.isEmpty()) {
                BLEndpointInfo info = endpointHelper.endpointInfo(infoList.get(0).getDeviceDid());
                WidgetSingleDeviceRemoteViews.getInstance().updateWidget(context, appWidgetId, info);
            }
        } catch (Exception e) {
            BLLogUtils.e(TAG, e.getMessage(), e);
        }
    }

    private void refreshWidgetStatus() {

        // Runs the shared task now instead of waiting for the next timer tick; it queries every
        // bound single-device widget, not just one.
        WidgetStatusQueryExecuter.Instance().runNow(SingleDeviceStatusQueryTask.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base provider handles the broadcast first, so the standard widget actions still
        // reach onUpdate and the other callbacks.
        super.onReceive(context, intent);

        String action = intent.getAction();

        BLLogUtils.i(TAG, "AppWidgetProvider - onReceive");
        // The action is matched as a literal string, so a sender must use exactly this value to
        // trigger a refresh.
        if ("cn.com.broadlink.widget.ACTION_FORCE_REFRESH_STATUS".equals(action)) {

            refreshWidgetStatus();
        }
    }

    @Override
    public AppWidgetAttribute[] attribute() {
        return new AppWidgetAttribute[]{AppWidgetAttribute.DEVICE};
    }

    @Override
    public boolean supportAttribute(AppWidgetAttribute attribute) {
        return AppWidgetAttribute.DEVICE == attribute;
    }

    @Override
    public void widgetAttributeUpdate(Context context, int[] appWidgetIds) {
        updateWidget(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);


        // startWork is called on every onUpdate, passing the same singleton task each time.
        WidgetTimerManager.getInstance().startWork(SingleDeviceStatusQueryTask.getInstance());

        updateWidget(context, appWidgetIds);
    }

    public void updateWidget(Context context, int[] appWidgetIds) {
        BLLogUtils.i(TAG + "AppWidgetProvider - onUpdate");
        // A null id array is ignored, and id 0 (AppWidgetManager.INVALID_APPWIDGET_ID) is skipped
        // in the loop.
        if (appWidgetIds != null) {
            // One database helper is created per call and shared by every widget in the loop.
            DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);

            for (int appWidgetId : appWidgetIds) {

                if (appWidgetId != 0) {
                    BLLogUtils.e(TAG, "AppWidgetProvider - onUpdate , id : " + appWidgetId);
                    defaultAppWidget(context, endpointHelper, appWidgetId);
                }
            }
        }
    }
}
