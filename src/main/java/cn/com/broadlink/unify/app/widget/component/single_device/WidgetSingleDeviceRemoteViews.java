/*
 * Builds and pushes the home-screen widget view for one device, showing its name, icon, a status
 * line and a power switch. updateWidget reads the widget's cached status from
 * WidgetSingleDeviceStatusBuffer and renders it through updateWidgetStatus. Every render builds a
 * new RemoteViews in getRemoteView and sends it with pushUpdate. When no bitmap is supplied,
 * loadPic fetches the icon asynchronously and then renders the whole view again with that bitmap
 * and the status stored at that moment. Tapping the switch sends a broadcast to
 * WidgetSingleDeviceBroadcaster with the device and widget id, and tapping the body opens the
 * device page.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WidgetSingleDeviceRemoteViews extends BaseWidgetRemoteViews {
    /**
     * Created lazily; volatile together with the double-checked locking in getInstance means only
     * one instance is published across threads.
     */
    public static volatile WidgetSingleDeviceRemoteViews mInstance;

    public static WidgetSingleDeviceRemoteViews getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSingleDeviceRemoteViews.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSingleDeviceRemoteViews();
                }
            }
        }
        return mInstance;
    }

    /**
     * The provider class these views belong to, as required by BaseWidgetRemoteViews.
     */
    @Override
    public Class<?> appWidgetProviderClass() {
        return WidgetSingleDeviceProvider.class;
    }

    /**
     * 基础信息更新，如设备图标 及 设备名称
     */
    public void updateWidget(Context context, int appWidgetId, BLEndpointInfo deviceInfo) {
        // Id 0 is skipped, so nothing is rendered or pushed for it.
        if (appWidgetId == 0) {
            return;
        }
        // widgetStatus creates and stores an empty status when the widget has none yet, so the
        // value passed on is not null.
        StatusWidgetSingleDevice statusWidgetSingleDevice = WidgetSingleDeviceStatusBuffer.getInstance().widgetStatus(appWidgetId);
        updateWidgetStatus(context, appWidgetId, deviceInfo, statusWidgetSingleDevice);
    }

    /**
     * 设备状态更新。
     */
    public void updateWidgetStatus(Context context, int appWidgetId, BLEndpointInfo deviceInfo, StatusWidgetSingleDevice statusWidgetSingleDevice) {
        // A null icon makes getRemoteView start an asynchronous icon load when deviceInfo is
        // present.
        updateWidgetStatus(context, appWidgetId, null, deviceInfo, statusWidgetSingleDevice);
    }

    public void updateWidgetStatus(Context context, int appWidgetId, Bitmap deviceIcon, BLEndpointInfo deviceInfo, StatusWidgetSingleDevice statusWidgetSingleDevice) {
        BLLogUtils.i(" appWidgetId:" + appWidgetId + " onlineStatus:" + statusWidgetSingleDevice.getOnline() + " pwrStatus:" + statusWidgetSingleDevice.getPwr());

        // The views are built new on each call, so every element this widget shows must be set
        // again here rather than changed incrementally.
        RemoteViews remoteViews = getRemoteView(context, appWidgetId, deviceIcon, deviceInfo);
        remoteViews.setTextColor(R.id.tv_device_name, ContextCompat.getColor(context, R.color.text_emphasis));
        remoteViews.setImageViewResource(R.id.iv_bg, R.drawable.shape_widget_bg_radius_18);
        // The switch appears only when a power value is known and the online code is not 3. For
        // example, pwr 1 gives "on" text in the theme colour and the on icon, and pwr 0 gives
        // "off" text in the disabled colour and the off icon.
        if (statusWidgetSingleDevice.getPwr() != null && statusWidgetSingleDevice.getOnline() != 3) {
            remoteViews.setTextColor(R.id.tv_device_status, ContextCompat.getColor(context, statusWidgetSingleDevice.getPwr() == 0 ? R.color.text_disable : R.color.theme_normal));
            remoteViews.setTextViewText(R.id.tv_device_status, BLMultiResourceFactory.text(statusWidgetSingleDevice.getPwr() == 0 ? R.string.common_switch_off : R.string.common_switch_on));
            remoteViews.setViewVisibility(R.id.layout_switch, View.VISIBLE);
            remoteViews.setImageViewResource(R.id.iv_switch_status, statusWidgetSingleDevice.getPwr() == 0 ? R.mipmap.icon_widget_switch_off : R.mipmap.icon_widget_switch_on);
            // The progress bar is visible only while a control command for this widget is in the
            // CONTROLLING state.
            if (statusWidgetSingleDevice.getControlState() == WidgetConstants.ControlState.CONTROLLING) {
                remoteViews.setViewVisibility(R.id.pb_control, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.pb_control, View.GONE);
            }
            // 电源图标控制
            if (deviceInfo != null) {
                pwrBtnControl(context, remoteViews, R.id.iv_switch_status, appWidgetId, deviceInfo);
            }
        } else {
            // This branch covers a missing power value or online code 3. The switch is hidden and
            // the text comes from the online code: 0 shows getting status, 4 shows unpaired, 3
            // shows offline in the offline colour, and any other value shows online.
            remoteViews.setTextColor(R.id.tv_device_status, ContextCompat.getColor(context, R.color.text_disable));
            remoteViews.setViewVisibility(R.id.layout_switch, View.GONE);
            String strStatus = "";
            if (statusWidgetSingleDevice.getOnline() == 0) {
                strStatus = BLMultiResourceFactory.text(R.string.widget_getting_status);
            } else if (statusWidgetSingleDevice.getOnline() == 4) {
                strStatus = BLMultiResourceFactory.text(R.string.common_main_unpaired);
            } else if (statusWidgetSingleDevice.getOnline() == 3) {
                strStatus = BLMultiResourceFactory.text(R.string.common_main_offline);
                remoteViews.setTextColor(R.id.tv_device_status, ContextCompat.getColor(context, R.color.main_device_offline));
            } else {
                strStatus = BLMultiResourceFactory.text(R.string.common_main_online);
            }
            remoteViews.setTextViewText(R.id.tv_device_status, strStatus);
        }
        pushUpdate(context, appWidgetId, remoteViews);
    }

    /**
     * The status text starts as "getting status"; updateWidgetStatus always overwrites it before
     * pushing.
     */
    private RemoteViews getRemoteView(Context context, int appWidgetId, Bitmap deviceIcon, BLEndpointInfo deviceInfo) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_widget_single_device);
        remoteViews.setTextViewText(R.id.tv_device_status, BLMultiResourceFactory.text(R.string.widget_getting_status));
        if (deviceInfo != null) {
            remoteViews.setTextViewText(R.id.tv_device_name, deviceInfo.getFriendlyName());
            // This render is pushed without an icon bitmap. The load callback renders again with a
            // non-null bitmap, which takes the else branch and so does not start another load.
            if (deviceIcon == null) {
                // 加载图标
                loadPic(context, appWidgetId, deviceInfo);
            } else {
                remoteViews.setImageViewBitmap(R.id.iv_device_icon, deviceIcon);
            }
            // The family and endpoint ids of the device select the page that a tap on the body
            // opens.
            remoteViews.setOnClickPendingIntent(R.id.layout_body, getIntentDeviceMainPage(context, appWidgetId, deviceInfo.getFamilyId(), deviceInfo.getEndpointId()));
        } else {
            // With no device the name is blank and the default device icon is shown.
            remoteViews.setTextViewText(R.id.tv_device_name, "");
            remoteViews.setImageViewBitmap(R.id.iv_device_icon, BLBitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.icon_homepage_equ)));
        }
        return remoteViews;
    }

    private void pwrBtnControl(Context context, RemoteViews remoteViews, int viewId, int appWidgetId, BLEndpointInfo deviceInfo) {
        ComponentName componentName = new ComponentName(context, WidgetSingleDeviceBroadcaster.class);
        Intent pwrCtrlIntent = new Intent();
        pwrCtrlIntent.putExtra("INTENT_DEVICE", deviceInfo);
        pwrCtrlIntent.putExtra("INTENT_WIDGET_ID", appWidgetId);
        pwrCtrlIntent.setComponent(componentName);
        // Using the widget id as request code gives each widget its own PendingIntent, since
        // extras do not make intents distinct. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing intent for the same widget with the current device.
        PendingIntent pwrCtrlPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, pwrCtrlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(viewId, pwrCtrlPendingIntent);
    }

    /**
     * 加载图片
     */
    private void loadPic(Context context, int appWidgetId, BLEndpointInfo deviceInfo) {
        // Both callbacks read the status from the buffer again at callback time, so any change
        // made while the image was loading is shown.
        BLImageLoader.loadBitmap(context, deviceInfo.getIcon()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                updateWidgetStatus(context, appWidgetId, resource, deviceInfo, WidgetSingleDeviceStatusBuffer.getInstance().widgetStatus(appWidgetId));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the default device icon is used, so the view still gets a bitmap and
                // no further load is started.
                updateWidgetStatus(context, appWidgetId, BLBitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.icon_homepage_equ)), deviceInfo, WidgetSingleDeviceStatusBuffer.getInstance().widgetStatus(appWidgetId));
            }
        });
    }
}
