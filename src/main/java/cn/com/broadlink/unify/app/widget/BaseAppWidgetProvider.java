/*
 * Common base for the app's widget providers. It handles the broadcast actions all widgets share
 * and leaves drawing, and the attribute queries, to subclasses. Clicks on widget views arrive as
 * jump broadcasts and become DeviceShortcutActivity launches. Delete broadcasts first remove the
 * device or scene from the widget database, then redraw every placed instance of this provider.
 * Wake-up re-runs onUpdate, and attribute updates redraw directly. Each onUpdate registers the
 * provider with AppWidgetAttributeAdapter, which is how later app-side changes reach it.
 */
package cn.com.broadlink.unify.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;

import com.alibaba.fastjson.JSON;

abstract public class BaseAppWidgetProvider
        extends AppWidgetProvider
        implements IAppWidgetAttribute {

    /**
     * Matched case-insensitively in onReceive; the sending side uses the same strings.
     */
    public final static String ACTION_WAKE_UP                   = "cn.com.broadlink.widget.ACTION_WAKE_UP";
    public final static String ACTION_DATA_REFRESH              = "cn.com.broadlink.widget.ACTION_DATA_REFRESH";
    public final static String ACTION_CLICK                     = "cn.com.broadlink.widget.ACTION_CLICK";
    public final static String ACTION_FORCE_REFRESH_STATUS      = "cn.com.broadlink.widget.ACTION_FORCE_REFRESH_STATUS";
    public final static String ACTION_JUMP_DEVICE_MAIN_PAGE     = "cn.com.broadlink.widget.ACTION_JUMP_DEVICE_MAIN_PAGE";
    public final static String ACTION_JUMP_SCENE_LIST_PAGE      = "cn.com.broadlink.widget.ACTION_JUMP_SCENE_LIST_PAGE";
    public final static String ACTION_DELETE_DEVICE             = "cn.com.broadlink.widget.ACTION_DELETE_DEVICE";
    public final static String ACTION_DELETE_SCENE              = "cn.com.broadlink.widget.ACTION_DELETE_SCENE";
    public final static String ACTION_DEVICE_ATTRIBUTE_UPDATE   = "cn.com.broadlink.widget.ACTION_DEVICE_ATTRIBUTE_UPDATE";

    /**
     * Ids of all placed instances of the concrete subclass, not of the base class.
     */
    public int[] getAppWidgetProviderIds(Context ctx) {
        ComponentName thisWidget = new ComponentName(ctx, getClass());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        return appWidgetManager.getAppWidgetIds(thisWidget);
    }

    public void jumpToDeviceMainPage(Context context, String familyId, String did) {
        BLLogUtils.i("BaseAppWidgetProvider deviceId:" + did);
        Intent intent = new Intent(context, DeviceShortcutActivity.class);
        intent.putExtra("INTENT_SHORTCUT_FID", familyId);
        intent.putExtra("INTENT_SHORTCUT_DID", did);
        // FLAG_ACTIVITY_NEW_TASK is required because the context here belongs to a broadcast
        // receiver, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void jumpToSceneListPage(Context context, String action, String familyId) {
        Intent intent = new Intent(context, DeviceShortcutActivity.class);
        intent.putExtra("INTENT_SHORTCUT_FID", familyId);
        // The scene-list action is set on the intent; the device jump carries a device id instead.
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Subclasses rebuild and push the views for the given widget ids.
     */
    public abstract void widgetAttributeUpdate(Context context, int[] appWidgetIds);

    @Override
    public Class<?> appProvider() {
        // Runtime subclass, which AppWidgetAttributeAdapter uses both as its registry key and as
        // the target of its broadcasts.
        return getClass();
    }

    public void onWidgetDelete(int[] appWidgetIds) {
        // Removes stored configuration for widgets the user took off the home screen.
        DBWidgetHelper.getInstance().deleteWidget(appWidgetIds);
    }

    public void deleteDBDevice(String did) {
        DBWidgetHelper.getInstance().deleteDelete(did);
    }


    public void deleteDBScene(String sceneId) {
        DBWidgetHelper.getInstance().deleteScene(sceneId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs on every update; since the adapter keys by class name, repeats only overwrite the
        // same entry.
        AppWidgetAttributeAdapter.getInstance().registerAppWidgetAttribute(this);
        register(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        onWidgetDelete(appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Super runs first, so standard widget broadcasts still reach onUpdate, onDeleted and the
        // other callbacks; a null action matches none of the checks below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        BLLogUtils.i("BLAppWidgetProvider onReceive:"+this.getClass().getSimpleName() + ":" + action);
        if (ACTION_JUMP_DEVICE_MAIN_PAGE.equalsIgnoreCase(action)) {
            String did = intent.getStringExtra("INTENT_DEVICE_DID");
            String familyId = intent.getStringExtra("INTENT_FAMILY_ID");
            jumpToDeviceMainPage(context, familyId, did);
        } else if (ACTION_JUMP_SCENE_LIST_PAGE.equalsIgnoreCase(action)) {
            String familyId = intent.getStringExtra("INTENT_FAMILY_ID");
            jumpToSceneListPage(context, ACTION_JUMP_SCENE_LIST_PAGE, familyId);
        } else if (ACTION_DELETE_DEVICE.equalsIgnoreCase(action)) {
            String did = intent.getStringExtra("INTENT_DEVICE_DID");
            // The database row goes first, so the redraw that follows no longer shows the removed
            // device.
            deleteDBDevice(did);
            widgetAttributeUpdate(context, getAppWidgetProviderIds(context));
        } else if (ACTION_DELETE_SCENE.equalsIgnoreCase(action)) {
            String sceneId = intent.getStringExtra("INTENT_SCENE_ID");
            deleteDBScene(sceneId);
            widgetAttributeUpdate(context, getAppWidgetProviderIds(context));
        } else if (ACTION_WAKE_UP.equalsIgnoreCase(action)) {
            int[] ids = getAppWidgetProviderIds(context);
            BLLogUtils.i("BLAppWidgetProvider AppWidgetProviderIds:" + JSON.toJSONString(ids));
            // Wake-up reuses onUpdate with the currently placed ids, which also re-registers this
            // provider and the system receiver.
            onUpdate(context, AppWidgetManager.getInstance(context), ids);
        } else if (ACTION_DEVICE_ATTRIBUTE_UPDATE.equalsIgnoreCase(action)) {
            widgetAttributeUpdate(context, getAppWidgetProviderIds(context));
        }
    }

    private void register(Context context) {
        SystemBroadcastReceiver.register();
    }
}
