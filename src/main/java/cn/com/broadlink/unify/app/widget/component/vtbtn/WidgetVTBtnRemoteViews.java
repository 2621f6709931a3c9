/*
 * Builds and pushes the RemoteViews for the VT button widget, which shows one device's name and
 * icon and a tappable icon. Callers get the single shared instance from getInstance.
 * updateWidget(context, info) resolves the widget id from the endpoint id, and the three-argument
 * overload then builds a fresh layout_widget_switch view. It sets the name, wires the icon tap and
 * pushes the view at once; a second push follows when the icon bitmap finishes loading.
 * updateWidgetState builds its own separate view that only toggles the progress and result
 * overlays for one ControlState, and pushes that.
 */
package cn.com.broadlink.unify.app.widget.component.vtbtn;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.app.widget.WidgetVTBtnProvider;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.db.BLWidgetVTBtnDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WidgetVTBtnRemoteViews extends BaseWidgetRemoteViews {

    /**
     * Created lazily; the volatile field plus the double-checked lock in getInstance make
     * concurrent first calls end up with a single instance.
     */
    public static volatile WidgetVTBtnRemoteViews mInstance;

    public static WidgetVTBtnRemoteViews getInstance() {
        if (mInstance == null) {
            synchronized (WidgetVTBtnRemoteViews.class) {
                if (mInstance == null) {
                    mInstance = new WidgetVTBtnRemoteViews();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Class<?> appWidgetProviderClass() {
        return WidgetVTBtnProvider.class;
    }

    /**
     * The widget id comes from BLWidgetVTBtnDBHelper's mapping of endpoint id to widget; if that
     * id is INVALID_APPWIDGET_ID the overload below returns without drawing anything.
     */
    public void updateWidget(Context context, BLEndpointInfo info) {
        String deviceDid = info.getEndpointId();
        int widgetId = BLWidgetVTBtnDBHelper.getInstance().deviceWidgetId(deviceDid);
        updateWidget(context, widgetId, info);
    }

    /**
     * Builds an explicit broadcast to WidgetVTBtnBroadcaster carrying the widget id. Intent
     * equality ignores extras, so PendingIntents for different widgets can only be told apart by
     * requestCode. The caller passes the widget id as requestCode; reusing one code would let
     * FLAG_UPDATE_CURRENT overwrite the widget id in every widget's click intent.
     */
    private void linkButton(Context context, RemoteViews views, int viewId, int requestCode, int widgetId) {
        ComponentName componentName = new ComponentName(context, WidgetVTBtnBroadcaster.class);
        Intent intent = new Intent();
        intent.putExtra("INTENT_WIDGET_ID", widgetId);
        intent.setComponent(componentName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Loads asynchronously, and the callback mutates the same views object that the caller has
     * already pushed. When the bitmap is ready it is put into iv_device_icon and the views are
     * pushed a second time. Only a successful load triggers that second push.
     */
    private void loadPic(final Context context, final int appWidgetId, final RemoteViews views, String pic) {
        BLLogUtils.i(TAG, "Glide AppWidgetTarget 加载图片");
        BLImageLoader.loadBitmap(context, pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                views.setImageViewBitmap(R.id.iv_device_icon, resource);
                pushUpdate(context, appWidgetId, views);
            }
        });
    }

    public void updateWidget(Context context, int widgetId, BLEndpointInfo info) {
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_switch);

        // With null info no name or icon is set, but the click link is still attached and the view
        // is still pushed.
        if (null != info) {
            String name = info.getFriendlyName();
            views.setTextViewText(R.id.tv_device_name, name);
            BLLogUtils.i(TAG, "updateWidget FriendlyName:" + name);
            String pic = info.getIcon();
            loadPic(context, widgetId, views, pic);
        }
        //设置点击事件
        linkButton(context, views, R.id.iv_device_icon, widgetId, widgetId);
        // This first push happens right away, before the icon has loaded, so the widget can
        // briefly show the name without the picture.
        pushUpdate(context, widgetId, views);
    }

    /**
     * Maps the control state to three overlay views. CONTROLLING shows the progress bar and the
     * controlling float layer and hides the result icon. SUCCESS and FAIL hide the progress bar
     * and show a matching result icon and float layer. Any other state hides all three views.
     */
    public void updateWidgetState(Context context, int widgetId, WidgetConstants.ControlState controlState) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_switch);
        switch (controlState) {
            case CONTROLLING:
                BLLogUtils.i(TAG, "updateWidgetState CONTROLLING");
                views.setViewVisibility(R.id.pb_control, View.VISIBLE);
                views.setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                views.setViewVisibility(R.id.iv_control_result, View.GONE);
                // Unlike SUCCESS and FAIL, which set resource ids, this float layer is rasterised
                // with BLBitmapUtils.drawableToBitmap and sent as a bitmap.
                views.setImageViewBitmap(R.id.iv_control_state, BLBitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.shape_widget_device_controlling_float_layer, null)));
                break;
            case SUCCESS:
                BLLogUtils.i(TAG, "updateWidgetState SUCCESS");
                views.setViewVisibility(R.id.pb_control, View.GONE);
                views.setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                views.setViewVisibility(R.id.iv_control_result, View.VISIBLE);
                views.setImageViewResource(R.id.iv_control_result, R.mipmap.icon_widget_ctrl_success);
                views.setImageViewResource(R.id.iv_control_state, R.drawable.shape_widget_device_control_success_float_layer);
                break;
            case FAIL:
                BLLogUtils.i(TAG, "updateWidgetState FAIL");
                views.setViewVisibility(R.id.pb_control, View.GONE);
                views.setViewVisibility(R.id.iv_control_state, View.VISIBLE);
                views.setViewVisibility(R.id.iv_control_result, View.VISIBLE);
                views.setImageViewResource(R.id.iv_control_result, R.mipmap.icon_widget_ctrl_fail);
                views.setImageViewResource(R.id.iv_control_state, R.drawable.shape_widget_device_control_fail_float_layer);
                break;
            default:
                BLLogUtils.i(TAG, "updateWidgetState default");
                views.setViewVisibility(R.id.pb_control, View.GONE);
                views.setViewVisibility(R.id.iv_control_state, View.GONE);
                views.setViewVisibility(R.id.iv_control_result, View.GONE);
                break;
        }
        pushUpdate(context, widgetId, views);
    }
}
