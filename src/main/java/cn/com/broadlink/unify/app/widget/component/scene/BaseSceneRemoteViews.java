/*
 * Builds the RemoteViews for a scene list widget and pushes it to the widget host. Subclasses pick
 * the layout, list view, background and the view that opens the scene list. Rows come from
 * SceneWidgetService, keyed by widget id; each row's fill-in intent is merged into a broadcast
 * template aimed at the provider class, whose onReceive passes the scene id on for control.
 */
package cn.com.broadlink.unify.app.widget.component.scene;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import java.util.List;

public abstract class BaseSceneRemoteViews extends BaseWidgetRemoteViews {
    public DBFamilyHelper mDBFamilyHelper = new DBFamilyHelper(AppDBHelper.class);

    public abstract int layoutResId();

    public abstract int listViewResId();

    public abstract int jumpSceneListViewId();

    public abstract void initBgView(Context context, RemoteViews views);

    private RemoteViews getRemoteView(Context context, int appWidgetId) {
        int listViewResId = listViewResId();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutResId());

        // 设置背景
        initBgView(context, remoteViews);

        //  设置listView的adapter
        Intent serviceIntent = new Intent(context, SceneWidgetService.class);
        serviceIntent.putExtra(WidgetConstants.INTENT_WIDGET_ID, appWidgetId);

        // Embedding the intent's own URI as data makes the service intents differ per widget,
        // because Intent equality ignores extras; without it every widget could share one list
        // factory.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        //  设置适配器
        remoteViews.setRemoteAdapter(listViewResId, serviceIntent);

        // The header shows the family of the first stored entry only; with no entries or no
        // matching family, the name and the scene list click are left unset.
        List<WidgetDeviceInfo> widgetDeviceInfoList = DBWidgetHelper.getInstance().widgetDeviceList(appWidgetId);
        if (!widgetDeviceInfoList.isEmpty()) {
            BLFamilyInfo familyInfo = mDBFamilyHelper.getFamily(widgetDeviceInfoList.get(0).getFamilyId());
            if (familyInfo != null) {
                remoteViews.setTextViewText(R.id.tv_name, familyInfo.getName());
                remoteViews.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.text_emphasis));
                // 跳场景列表
                remoteViews.setOnClickPendingIntent(jumpSceneListViewId(), getIntentSceneListPage(context, appWidgetId, familyInfo.getFamilyId()));
            }
        }

        // 设置示例模板Intent，用于将示例模板添加到每个列表项。
        Intent clickIntent = new Intent(context, appWidgetProviderClass());
        clickIntent.setAction("cn.com.broadlink.widget.ACTION_CLICK");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using appWidgetId as the request code keeps one PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its extras on each rebuild.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Rows supply the scene id through setOnClickFillInIntent, which is merged with this
        // template's action and widget id.
        remoteViews.setPendingIntentTemplate(listViewResId, clickPendingIntentTemplate);
        return remoteViews;
    }

    public void initRemote(Context context, int appWidgetId) {
        RemoteViews remoteViews = getRemoteView(context, appWidgetId);
        pushUpdate(context, appWidgetId, remoteViews);
    }
}
