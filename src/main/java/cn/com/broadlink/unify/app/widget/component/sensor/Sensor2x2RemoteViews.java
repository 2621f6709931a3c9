/*
 * Renders the 2x2 sensor home-screen widget for one widget id from cached status, then pushes it
 * to the launcher. updateWidget builds fresh RemoteViews with a rounded background. It reads the
 * status from WidgetSensorStatusBuffer and the function keys saved by SensorDeviceFuncSP. It then
 * picks one of four displays: offline, still fetching, no sensor fitted, or normal readings. In
 * the normal display the first function key gives the large value and its unit, and the other keys
 * are joined into the sub line. Tapping the body opens the device page when endpoint info is
 * known.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class Sensor2x2RemoteViews extends BaseWidgetRemoteViews {

    /**
     * Shared instance, volatile so the double-checked lock in getInstance hands other threads a
     * fully built object.
     */
    public static volatile Sensor2x2RemoteViews mInstance;

    /**
     * Reads the key's value from the status and formats it through SensorStatusTextHelper for the
     * endpoint's product id. Returns null when the value is missing or the endpoint info is
     * unknown, and callers treat null as nothing to show. A non-null value is cast to Integer.
     */
    private String getFuncShowText(StatusWidgetSensor widgetStatus, String key, boolean hasUnit) {

        Object value = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), key);
        if (value == null || widgetStatus.getEndpointInfo() == null) {
            return null;
        }
        return SensorStatusTextHelper.getInstance().statusText(widgetStatus.getEndpointInfo().getProductId(), key, (Integer) value, hasUnit);
    }

    /**
     * Double-checked locking: the lock is only taken while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static Sensor2x2RemoteViews getInstance() {

        if (mInstance == null) {
            synchronized (Sensor2x2RemoteViews.class) {
                if (mInstance == null) {
                    mInstance = new Sensor2x2RemoteViews();
                }
            }
        }
        return mInstance;
    }

    private RemoteViews getRemoteView(Context context) {

        // A new RemoteViews on every update, so no text, colour or visibility from an earlier
        // update carries over.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_sensor_2x2);
        Bitmap bitmap = BLBitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.widget_sensor_bg_2x2));
        // Rounds the background corners with an 18 dp radius, converted to pixels for the screen
        // density.
        bitmap = BLBitmapUtils.toRoundCorner(bitmap, BLConvertUtils.dip2px(context, 18.0F));
        remoteViews.setImageViewBitmap(R.id.iv_bg, bitmap);
        return remoteViews;
    }

    /**
     * Used when the device reports 0 for both temperature and humidity: it shows "N/A", hides the
     * unit and puts the reminder tip in the sub line.
     */
    private void showNoSensor(Context context, RemoteViews remoteViews) {

        remoteViews.setTextColor(R.id.tv_main_value, ContextCompat.getColor(context, R.color.text_emphasis));
        remoteViews.setTextViewText(R.id.tv_main_value, "N/A");
        remoteViews.setViewVisibility(R.id.tv_unit, View.GONE);
        remoteViews.setTextViewText(R.id.tv_sub_value, BLMultiResourceFactory.text(R.string.widget_sensor_remind_tip1));
    }

    private void showNormal(Context context, RemoteViews remoteViews, StatusWidgetSensor widgetStatus, List<String> functions) {

        // The caller has already checked that functions is not empty. The first key is formatted
        // without a unit because the unit goes in its own view.
        String firstMainKey = functions.get(0);
        String firstMainValue = getFuncShowText(widgetStatus, firstMainKey, false);
        // The temperature unit follows the user's Fahrenheit or Celsius setting, and humidity
        // always gets "%".
        if (WidgetConstants.isTemp(firstMainKey)) {
            remoteViews.setViewVisibility(R.id.tv_unit, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_unit, BLMultiResourceFactory.text(APPUserSetting.info().tempUnitIsF() ? R.string.common_me_setting_temperature_unit_f : R.string.common_me_setting_temperature_unit_c));
        } else if (WidgetConstants.isHumid(firstMainKey)) {
            remoteViews.setViewVisibility(R.id.tv_unit, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_unit, "%");
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Example: for [envtemp, envhumid, envlux] the main value is the temperature and the sub
        // line reads "<humidity> | <light>". Keys whose text comes back null or empty are left
        // out.
        if (functions.size() > 1) {
            for (int i = 1; i < functions.size(); i++) {
                String statusText = getFuncShowText(widgetStatus, functions.get(i), true);
                if (!TextUtils.isEmpty(statusText)) {
                    stringBuffer.append(statusText);
                    // The separator is only added when the key is not at the last index.
                    if (i != functions.size() - 1) {
                        stringBuffer.append(" | ");
                    }
                }
            }
        }

        remoteViews.setTextColor(R.id.tv_main_value, ContextCompat.getColor(context, R.color.text_emphasis));
        remoteViews.setTextViewText(R.id.tv_main_value, firstMainValue);
        remoteViews.setTextViewText(R.id.tv_sub_value, stringBuffer);
    }

    @Override
    public Class<?> appWidgetProviderClass() {

        return WidgetSensor2x2Provider.class;
    }

    public void updateWidget(Context context, int appWidgetId) {

        RemoteViews mRemoteViews = getRemoteView(context);
        // The status comes from the in-memory buffer filled by SensorStatusQueryTask; no device
        // query happens here.
        StatusWidgetSensor widgetStatus = WidgetSensorStatusBuffer.getInstance().widgetStatus(appWidgetId);

        mRemoteViews.setTextViewText(R.id.tv_room, widgetStatus.getRoom());
        mRemoteViews.setTextColor(R.id.tv_room, ContextCompat.getColor(context, R.color.theme_normal));
        // The unit colour is set before branching, so whichever branch shows the unit uses the
        // emphasis colour.
        mRemoteViews.setTextColor(R.id.tv_unit, ContextCompat.getColor(context, R.color.text_emphasis));

        // Offline: hides the unit, shows the offline text in the error colour, and shows the
        // device name only if endpoint info is known.
        if (!widgetStatus.isOnline()) {
            mRemoteViews.setViewVisibility(R.id.tv_unit, View.GONE);
            mRemoteViews.setTextColor(R.id.tv_main_value, ContextCompat.getColor(context, R.color.text_error));
            mRemoteViews.setTextViewText(R.id.tv_main_value, BLMultiResourceFactory.text(R.string.common_main_offline));
            if (widgetStatus.getEndpointInfo() != null) {
                mRemoteViews.setTextViewText(R.id.tv_sub_value, widgetStatus.getEndpointInfo().getFriendlyName());
            }
        } else {
            List<String> functions = SensorDeviceFuncSP.getInstance().getDeviceFunc(appWidgetId);
            // No status received yet, or no function keys saved for this widget: shows "--" and
            // the fetching message.
            if (widgetStatus.getStatus() == null || functions.isEmpty()) {
                mRemoteViews.setTextViewText(R.id.tv_main_value, "--");
                mRemoteViews.setTextViewText(R.id.tv_sub_value, BLMultiResourceFactory.text(R.string.widget_getting_status));
            } else if (functions.contains("tempsensor") && functions.contains("humsensor")) {
                Object tempValue = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), "tempsensor");
                Object humValue = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), "humsensor");
                if (tempValue != null && humValue != null && ((int) tempValue == 0) && ((int) humValue == 0)) {
                    showNoSensor(context, mRemoteViews);
                } else {
                    showNormal(context, mRemoteViews, widgetStatus, functions);
                }
            } else {
                showNormal(context, mRemoteViews, widgetStatus, functions);
            }
        }

        BLEndpointInfo endpointInfo = widgetStatus.getEndpointInfo();
        // Without endpoint info no click handler is set, so tapping the widget does nothing.
        if (endpointInfo != null) {
            mRemoteViews.setOnClickPendingIntent(R.id.layout_body, getIntentDeviceMainPage(context, appWidgetId, endpointInfo.getFamilyId(), endpointInfo.getEndpointId()));
        }
        // Hands the finished views to the base class to apply to this widget id.
        pushUpdate(context, appWidgetId, mRemoteViews);
    }

}
