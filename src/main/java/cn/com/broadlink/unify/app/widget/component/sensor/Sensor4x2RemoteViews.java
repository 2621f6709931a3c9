/*
 * Renders the 4x2 sensor widget as up to four labelled tiles in two rows: temperature and humidity
 * in the first row, motion and light in the second. updateWidget reads the cached status and the
 * saved function keys for the widget id. It shows a fetching line when the device is online
 * without data or has no keys, and a reminder when temperature and humidity both read 0. Otherwise
 * it lays out the tiles through showNormal and setItemView. A row hides when none of its keys are
 * saved, a tile hides when its key is absent, and tiles show "--" while the device is offline.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.List;

public class Sensor4x2RemoteViews extends BaseWidgetRemoteViews {

    public static volatile Sensor4x2RemoteViews mInstance;

    /**
     * Maps a function key to its localized label. The env and sensor variants of temperature and
     * humidity share one label, and unknown keys give null.
     */
    private String getFunDesc(String function) {

        if ("envtemp".equals(function) || "tempsensor".equals(function)) {
            return BLMultiResourceFactory.text(R.string.common_device_temperature);
        } else if ("envhumid".equals(function) || "humsensor".equals(function)) {
            return BLMultiResourceFactory.text(R.string.common_device_humidity);
        } else if ("envlux".equals(function)) {
            return BLMultiResourceFactory.text(R.string.widget_light_induction);
        } else if ("pir_detected".equals(function)) {
            return BLMultiResourceFactory.text(R.string.widget_human_induction);
        }
        return null;
    }

    /**
     * Looks up and formats the key's value through SensorStatusTextHelper. Returns null if the
     * value or the endpoint info is missing; a non-null value is cast to Integer.
     */
    private String getFuncShowText(StatusWidgetSensor widgetStatus, String key, boolean hasUnit) {

        Object value = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), key);
        if (value == null || widgetStatus.getEndpointInfo() == null) {
            return null;
        }
        return SensorStatusTextHelper.getInstance().statusText(widgetStatus.getEndpointInfo().getProductId(), key, (Integer) value, hasUnit);
    }

    public static Sensor4x2RemoteViews getInstance() {

        if (mInstance == null) {
            synchronized (Sensor4x2RemoteViews.class) {
                if (mInstance == null) {
                    mInstance = new Sensor4x2RemoteViews();
                }
            }
        }
        return mInstance;
    }

    /**
     * A plain layout with no background bitmap, rebuilt on every update so earlier settings do not
     * carry over.
     */
    private RemoteViews getRemoteView(Context context) {

        return new RemoteViews(context.getPackageName(), R.layout.layout_widget_sensor_4x2);
    }

    /**
     * show sets the visibility of the tile container layoutId. A shown tile gets the formatted
     * value with its unit while online, or "--" while offline. A null value leaves the tile's text
     * empty.
     */
    private void setItemView(Context context, RemoteViews remoteViews, StatusWidgetSensor widgetStatus, int valueViewId, String function, int layoutId, boolean show) {

        if (show) {
            remoteViews.setViewVisibility(layoutId, View.VISIBLE);
            if (widgetStatus.isOnline()) {
                String value = getFuncShowText(widgetStatus, function, true);
                remoteViews.setTextViewText(valueViewId, value);
            } else {
                remoteViews.setTextViewText(valueViewId, "--");
            }
        } else {
            remoteViews.setViewVisibility(layoutId, View.GONE);
        }
    }

    /**
     * Only reveals the tip line and does not touch either row.
     */
    private void showNoSensor(RemoteViews remoteViews) {

        remoteViews.setViewVisibility(R.id.tv_get_status, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_get_status, BLMultiResourceFactory.text(R.string.widget_sensor_remind_tip1));
    }

    private void showNormal(Context context, RemoteViews remoteViews, StatusWidgetSensor widgetStatus, List<String> functions) {

        // Hides the tip line that the fetching and no-sensor branches show.
        remoteViews.setViewVisibility(R.id.tv_get_status, View.GONE);
        if (functions.contains("envhumid") || functions.contains("humsensor") ||
                functions.contains("envtemp") || functions.contains("tempsensor")) {
            remoteViews.setViewVisibility(R.id.layout_1, View.VISIBLE);
            // Prefers "tempsensor" when both temperature keys are saved. Example: with only
            // "envhumid" saved, temperatureFunc is "envtemp", which is not in the list, so the
            // temperature tile hides while the humidity tile shows.
            String temperatureFunc = functions.contains("tempsensor") ? "tempsensor" : "envtemp";
            setItemView(context, remoteViews, widgetStatus, R.id.iv_temp_val, temperatureFunc, R.id.layout_temp, functions.contains(temperatureFunc));
            // The label is looked up with "envtemp" whichever key was chosen; getFunDesc gives the
            // same text for both.
            remoteViews.setTextViewText(R.id.iv_temp_name, getFunDesc("envtemp"));

            String humidityFunc = functions.contains("humsensor") ? "humsensor" : "envhumid";
            setItemView(context, remoteViews, widgetStatus, R.id.iv_hum_val, humidityFunc, R.id.layout_hum, functions.contains(humidityFunc));
            remoteViews.setTextViewText(R.id.iv_hum_name, getFunDesc("envhumid"));

        } else {
            remoteViews.setViewVisibility(R.id.layout_1, View.GONE);
        }

        // The second row appears if motion or light is saved, and each of its tiles is shown only
        // for its own key.
        if (functions.contains("pir_detected") || functions.contains("envlux")) {
            remoteViews.setViewVisibility(R.id.layout_2, View.VISIBLE);

            setItemView(context, remoteViews, widgetStatus, R.id.iv_pir_val, "pir_detected", R.id.layout_pir, functions.contains("pir_detected"));
            remoteViews.setTextViewText(R.id.iv_pir_name, getFunDesc("pir_detected"));

            setItemView(context, remoteViews, widgetStatus, R.id.iv_lux_val, "envlux", R.id.layout_lux, functions.contains("envlux"));
            remoteViews.setTextViewText(R.id.iv_lux_name, getFunDesc("envlux"));

        } else {
            remoteViews.setViewVisibility(R.id.layout_2, View.GONE);
        }
    }

    @Override
    public Class<?> appWidgetProviderClass() {

        return WidgetSensor4x2Provider.class;
    }

    public void updateWidget(Context context, int appWidgetId) {

        RemoteViews mRemoteViews = getRemoteView(context);
        StatusWidgetSensor widgetStatus = WidgetSensorStatusBuffer.getInstance().widgetStatus(appWidgetId);

        mRemoteViews.setTextViewText(R.id.tv_room, widgetStatus.getRoom());
        // Saved keys decide which tiles exist, so an empty list leaves nothing to lay out.
        List<String> functions = SensorDeviceFuncSP.getInstance().getDeviceFunc(appWidgetId);
        // A null status counts as still fetching only while the device is online. An offline
        // device with saved keys goes on to the tiles, which show "--".
        if ((widgetStatus.getStatus() == null && widgetStatus.isOnline()) || functions.isEmpty()) {
            mRemoteViews.setViewVisibility(R.id.layout_1, View.GONE);
            mRemoteViews.setViewVisibility(R.id.layout_2, View.GONE);
            mRemoteViews.setViewVisibility(R.id.tv_get_status, View.VISIBLE);
            mRemoteViews.setTextViewText(R.id.tv_get_status, BLMultiResourceFactory.text(R.string.widget_getting_status));
        } else if (functions.contains("tempsensor") && functions.contains("humsensor")) {
            // Both raw values must be present and equal to 0 before the reminder replaces the
            // tiles.
            Object tempValue = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), "tempsensor");
            Object humValue = EndpointControlDataUtils.checkOutItfValue(widgetStatus.getStatus(), "humsensor");
            if (tempValue != null && humValue != null && ((int) tempValue == 0) && ((int) humValue == 0)) {
                // 不支持温湿度
                showNoSensor(mRemoteViews);
            } else {
                showNormal(context, mRemoteViews, widgetStatus, functions);
            }

        } else {
            showNormal(context, mRemoteViews, widgetStatus, functions);
        }

        BLEndpointInfo endpointInfo = widgetStatus.getEndpointInfo();
        // Without endpoint info no click handler is set.
        if (endpointInfo != null) {
            mRemoteViews.setOnClickPendingIntent(R.id.layout_body, getIntentDeviceMainPage(context, appWidgetId, endpointInfo.getFamilyId(), endpointInfo.getEndpointId()));
        }
        // Applies the finished views to this widget id through the base class.
        pushUpdate(context, appWidgetId, mRemoteViews);
    }

}
