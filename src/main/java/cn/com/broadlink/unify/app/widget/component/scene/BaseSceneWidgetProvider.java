/*
 * Base provider for scene widgets, handling two broadcasts on top of the parent's handling. A data
 * refresh naming a scene finds the stored widgets showing it, keeps those owned by this provider
 * and tells their lists to reload; a click carrying a scene id hands it to WidgetSceneExecute.
 * onUpdate rebuilds each widget's views through the subclass's BaseSceneRemoteViews and then asks
 * all given lists to reload.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.tools.BLArrayUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.widget.BaseAppWidgetProvider;
import cn.com.broadlink.unify.app.widget.common.AppWidgetAttribute;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSceneWidgetProvider extends BaseAppWidgetProvider {

    public abstract BaseSceneRemoteViews baseWidgetRemoteViews();

    public abstract int viewId();

    @Override
    public AppWidgetAttribute[] attribute() {
        return new AppWidgetAttribute[]{
                AppWidgetAttribute.SCENE,
                AppWidgetAttribute.FAMILY
        };
    }

    /**
     * A linear scan of attribute(): SCENE or FAMILY gives true, DEVICE gives false.
     */
    @Override
    public boolean supportAttribute(AppWidgetAttribute attribute) {
        AppWidgetAttribute[] support = attribute();
        for (AppWidgetAttribute attr : support) {
            if (attr == attribute) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deleteDBScene(String sceneId) {
        super.deleteDBScene(sceneId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The parent handles the intent first; equalsIgnoreCase below returns false for a null
        // action, so unknown or missing actions fall through.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("cn.com.broadlink.widget.ACTION_DATA_REFRESH".equalsIgnoreCase(action)) {
            String sceneId = intent.getStringExtra(WidgetConstants.INTENT_SCENE_ID);
            if (sceneId != null) {
                List<WidgetDeviceInfo> widgetSceneList = DBWidgetHelper.getInstance().sceneWidgetList(sceneId);
                if (!widgetSceneList.isEmpty()) {
                    // Keeps only ids among this provider's widgets; for example, with stored ids 5
                    // and 9 and this provider owning only 9, only 9 is notified.
                    int[] allWidgetProviders = getAppWidgetProviderIds(context);
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < widgetSceneList.size(); i++) {
                        int appWidgetId = widgetSceneList.get(i).getAppWidgetId();
                        if (BLArrayUtils.inArray(allWidgetProviders, appWidgetId)) {
                            ids.add(appWidgetId);
                        }
                    }

                    if (!ids.isEmpty()) {
                        BLLogUtils.i("onReceive:" + getClass() + "widgetIds:" + JSON.toJSONString(ids));
                        // Makes the host ask the list factory of those widgets for fresh data, on
                        // the view id the subclass supplies.
                        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(BLArrayUtils.toArray(ids), viewId());
                    }
                }
            }
        } else if ("cn.com.broadlink.widget.ACTION_CLICK".equalsIgnoreCase(action)) {
            // The scene id arrives from the row's fill-in intent merged into the ACTION_CLICK
            // template.
            String sceneId = intent.getStringExtra(WidgetConstants.INTENT_SCENE_ID);
            if (sceneId != null) {
                WidgetSceneExecute.getInstance().control(context, sceneId);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                // Id 0 equals AppWidgetManager.INVALID_APPWIDGET_ID and is skipped.
                if (appWidgetId != 0) {
                    baseWidgetRemoteViews().initRemote(context, appWidgetId);
                }
            }
            // Runs after every view is pushed and receives the full array, including any 0
            // entries.
            widgetAttributeUpdate(context, appWidgetIds);
        }
    }

    @Override
    public void widgetAttributeUpdate(Context context, int[] appWidgetIds) {
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetIds, viewId());
    }
}
