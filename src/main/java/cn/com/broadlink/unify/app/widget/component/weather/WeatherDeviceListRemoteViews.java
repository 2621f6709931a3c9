/*
 * Builds the weather widget, which pairs a family's current temperature and humidity with a grid
 * of up to four device icons. updateWidget first draws the rounded background. initDeviceView then
 * binds the grid to WeatherWidgetService, whose factory supplies the cells, and returns the family
 * id taken from the widget's first stored device. initWeatherView uses that id to read
 * WeatherStatusBuffer, so it must run after initDeviceView. WeatherQueryTask fills the buffer and
 * then calls updateWidget again to redraw the widget.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.APPUserSetting;
import cn.com.broadlink.unify.app.widget.BaseWidgetRemoteViews;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;

import java.util.List;

public class WeatherDeviceListRemoteViews extends BaseWidgetRemoteViews {

    public static volatile WeatherDeviceListRemoteViews mInstance;

    public static WeatherDeviceListRemoteViews getInstance() {
        if (mInstance == null) {
            synchronized (WeatherDeviceListRemoteViews.class) {
                if (mInstance == null) {
                    mInstance = new WeatherDeviceListRemoteViews();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Class<?> appWidgetProviderClass() {
        return WidgetWeatherDeviceProvider.class;
    }

    /**
     * Initial setup and later refreshes share the same path, so the first draw already shows
     * cached weather if any exists.
     */
    public void initRemote(Context context, int widgetId) {
        updateWidget(context, widgetId);
    }

    public void updateWidget(Context context, int widgetId) {

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }

        RemoteViews views = getRemoteView(context);

        String familyId = initDeviceView(context, views, widgetId);

        initWeatherView(familyId, views);

        pushUpdate(context, widgetId, views);
    }

    private RemoteViews getRemoteView(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_weather_device);
        // The background bitmap has its corners rounded by 18 dp, which BLConvertUtils.dip2px
        // turns into pixels so the radius scales with screen density.
        Bitmap bg = BLBitmapUtils.toRoundCorner(BLBitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.bg_wdiget_weather)), BLConvertUtils.dip2px(context, 18.0F));
        views.setImageViewBitmap(R.id.iv_bg, bg);
        return views;
    }

    private String initDeviceView(Context context, RemoteViews views, int widgetId) {

        Intent serviceIntent = new Intent(context, WeatherWidgetService.class);
        serviceIntent.putExtra("INTENT_WIDGET_ID", widgetId);
        // Intent equality compares the data URI but not the extras. Encoding the intent, widget id
        // included, into its own data makes each widget's adapter intent distinct. Without this
        // the system could reuse the factory created for one widget's id for every widget.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.grid_view_device, serviceIntent);

        // Stays null when the widget has no stored devices. In that case no title or click intents
        // are set, and the weather buffer is asked for the null key.
        String familyId = null;
        List<WidgetDeviceInfo> deviceInfoList = DBWidgetHelper.getInstance().widgetDeviceList(widgetId);
        if (!deviceInfoList.isEmpty()) {
            // Only the first stored device decides which family's name and weather the widget
            // shows.
            WidgetDeviceInfo deviceInfo = deviceInfoList.get(0);
            familyId = deviceInfo.getFamilyId();
            BLFamilyInfo family = new DBFamilyHelper(AppDBHelper.class).getFamily(familyId);
            // If the family row is missing, familyId keeps the device's value and tv_name is left
            // unset.
            if (family != null) {
                familyId = family.getFamilyId();
                views.setTextViewText(R.id.tv_name, family.getName());
            }
            // This is the template for grid taps. Each cell's fill-in extras (device id and family
            // id, set by WeatherDeviceRemoteView) are merged into it, and the result is broadcast
            // to the provider with ACTION_CLICK. Using the widget id as request code keeps each
            // widget's template separate.
            Intent intentClick = new Intent(context, appWidgetProviderClass());
            intentClick.setAction("cn.com.broadlink.widget.ACTION_CLICK");
            intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widgetId, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.grid_view_device, pendingIntent);
            // A tap on the content area outside the grid fires the base class's device main-page
            // intent for this widget and family, with null as the last argument.
            PendingIntent intentTarget = getIntentDeviceMainPage(context, widgetId, familyId, null);
            views.setOnClickPendingIntent(R.id.layout_content, intentTarget);
        }
        return familyId;
    }

    private void initWeatherView(String familyId, RemoteViews views) {
        //初始化天气文字
        GetWeatherResult.WeatherInfo weatherInfo = WeatherStatusBuffer.getInstance().get(familyId);
        // With no cached weather, tv_weather keeps the layout's default text, because this
        // RemoteViews is new on every update.
        if (weatherInfo != null) {
            // The casts truncate: for example temp 23.7 becomes 23 and humidity 64.9 becomes 64,
            // which yields "23℃ | 64%". In the ℉ branch c2f receives the already-truncated 23. The
            // %% in the format gives a literal percent sign.
            int temp = (int) weatherInfo.getMain().getTemp();
            int humidity = (int) weatherInfo.getMain().getHumidity();
            String text = APPUserSetting.info().tempUnitIsC() ?
                    String.format("%1s℃ | %2s%%", temp, humidity)
                    : String.format("%1s℉ | %2s%%", APPUserSetting.info().c2f(temp), humidity);
            views.setTextViewText(R.id.tv_weather, text);
        }
    }
}
