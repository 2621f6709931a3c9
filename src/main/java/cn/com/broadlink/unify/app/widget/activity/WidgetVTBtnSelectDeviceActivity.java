/*
 * Restricts widget device selection to endpoints with one fixed product id, and binds the chosen
 * endpoint to the widget being created. saveData shows the switch layout, stores the
 * widget-to-endpoint mapping, redraws the widget from the endpoint and then returns the widget id
 * to the host before closing.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.component.vtbtn.WidgetVTBtnRemoteViews;
import cn.com.broadlink.unify.app.widget.db.BLWidgetVTBtnDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class WidgetVTBtnSelectDeviceActivity extends WidgetCreateSelectDeviceActivity {

    @Override
    public boolean canChoose(BLEndpointInfo endpointInfo) {
        // Exact string match on the product id, so every other product is filtered out of the
        // list.
        return endpointInfo.getProductId().equals("00000000000000000000000079110100");
    }

    @Override
    public void saveData(BLEndpointInfo endpointInfo) {

        // 更新widget视图
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(this);
        RemoteViews views = new RemoteViews(getPackageName(),
                R.layout.layout_widget_switch);
        // Pushes the bare switch layout first; the next two calls store the mapping and then fill
        // the widget in.
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        BLWidgetVTBtnDBHelper.getInstance().setWidgetDevice(mAppWidgetId, endpointInfo.getEndpointId());
        WidgetVTBtnRemoteViews.getInstance().updateWidget(this, mAppWidgetId, endpointInfo);

        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // With RESULT_OK and the widget id in the result, the widget host keeps the new widget
        // instead of discarding it.
        setResult(RESULT_OK, intent);

        finish();
    }

}
