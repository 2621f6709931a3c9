/*
 * Gives the widget host a SceneListRemoteViewsFactory for the widget id in the intent's
 * INTENT_WIDGET_ID extra.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

public class SceneWidgetService extends RemoteViewsService {

    public SceneListRemoteViewsFactory mSceneListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int widgetId = intent.getIntExtra("INTENT_WIDGET_ID", AppWidgetManager.INVALID_APPWIDGET_ID);
        BLLogUtils.i("SceneWidgetService widgetId:" + widgetId);
        mSceneListRemoteViewsFactory = new SceneListRemoteViewsFactory(this.getApplicationContext(), widgetId);
        // With a valid id the list is loaded at once. With an invalid id the factory starts empty
        // and fills only when onDataSetChanged runs.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            mSceneListRemoteViewsFactory.initData();
        }
        return mSceneListRemoteViewsFactory;
    }
}
