/*
 * Creates a single-device widget. Any endpoint can be chosen, and choosing one stores a type 1
 * widget-device record, draws the widget at once, schedules a status query and returns the widget
 * id as RESULT_OK.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;

import cn.com.broadlink.unify.app.main.common.dashboard.DashboardProviderPwr;
import cn.com.broadlink.unify.app.widget.WidgetStatusQueryExecuter;
import cn.com.broadlink.unify.app.widget.component.single_device.SingleDeviceStatusQueryTask;
import cn.com.broadlink.unify.app.widget.component.single_device.WidgetSingleDeviceRemoteViews;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class WidgetSingleDeviceActivity extends WidgetCreateSelectDeviceActivity {

    @Override
    public boolean canChoose(final BLEndpointInfo info) {
        return true;
    }

    @Override
    public void saveData(final BLEndpointInfo info) {
        // Products that DashboardProviderPwr reports as supporting a dashboard show the
        // background-run tip first; others are created directly.
        if (DashboardProviderPwr.getInstance().supportDashboard(info.getProductId())) {
            new AppBackgroundRunTip().show(this, () -> createWidget(info));
        } else {
            createWidget(info);
        }
    }

    private void createWidget(BLEndpointInfo deviceInfo) {
        WidgetDeviceInfo info = new WidgetDeviceInfo(1, mAppWidgetId, deviceInfo.getFamilyId());
        info.setDeviceDid(deviceInfo.getEndpointId());
        DBWidgetHelper.getInstance().installWidgetDevice(info);
        // The widget is drawn from the endpoint data right away, and live status follows from the
        // delayed query below.
        WidgetSingleDeviceRemoteViews.getInstance().updateWidget(this, mAppWidgetId, deviceInfo);
        // The query runs 800 ms (200 * 4) later on this thread's looper, and the posted Runnable
        // still runs after finish().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WidgetStatusQueryExecuter.Instance().runNow(SingleDeviceStatusQueryTask.getInstance());
            }
        }, 200 * 4);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
