/*
 * Serves the weather widget's device grid. For each adapter intent it reads the widget id, creates
 * a WeatherDeviceListRemoteViewsFactory for that id and returns it. When the id is nonzero it
 * loads the factory's data immediately.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

public class WeatherWidgetService extends RemoteViewsService {

    /**
     * Holds only the factory from the latest call and is replaced each time.
     */
    public WeatherDeviceListRemoteViewsFactory mSceneListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int widgetId = intent.getIntExtra("INTENT_WIDGET_ID", 0);
        BLLogUtils.i("WeatherWidgetService widgetId:" + widgetId);
        mSceneListRemoteViewsFactory = new WeatherDeviceListRemoteViewsFactory(getApplicationContext(), widgetId);
        // An absent extra reads as 0. In that case the factory starts with an empty list and every
        // cell is blank until onDataSetChanged reloads it.
        if (widgetId != 0) {
            mSceneListRemoteViewsFactory.initData();
        }
        return mSceneListRemoteViewsFactory;
    }
}
