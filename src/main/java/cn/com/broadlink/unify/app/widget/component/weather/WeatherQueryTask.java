/*
 * Periodic job that refreshes weather for every weather widget. run walks the stored
 * weather-widget rows and handles each widget id only once, looking up the family of the first row
 * seen for that id. queryFamilyWeather fetches that family's location weather on an IO thread and
 * receives the result on the main thread. There it stores the weather in WeatherStatusBuffer and
 * redraws the widget through WeatherDeviceListRemoteViews.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.app.widget.task.IWidgetStatusQueryTask;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WeatherQueryTask implements IWidgetStatusQueryTask {

    public static volatile WeatherQueryTask mInstance;

    public static WeatherQueryTask getInstance() {
        if (mInstance == null) {
            synchronized (WeatherQueryTask.class) {
                if (mInstance == null) {
                    mInstance = new WeatherQueryTask();
                }
            }
        }
        return mInstance;
    }

    /**
     * 30 × 60 = 1800, returned as the interval for the scheduler that runs this task.
     */
    public final int PERIOD_QUERY_WEATHER = 30 * 60;

    @Override
    public int intervalTime() {
        return PERIOD_QUERY_WEATHER;
    }

    @Override
    public void run() {
        DBFamilyHelper dbFamilyHelper = new DBFamilyHelper(AppDBHelper.class);
        List<WidgetDeviceInfo> widgetDeviceInfoList = DBWidgetHelper.getInstance().weatherWidgetList();
        // Widget ids already queried are tracked here. For example, widget 7 with three device
        // rows and widget 9 with one row produce two queries, not four.
        List<Integer> weatherWidgetIdList = new ArrayList<>();
        for (WidgetDeviceInfo widgetDeviceInfo : widgetDeviceInfoList) {
            if (!(weatherWidgetIdList.contains(widgetDeviceInfo.getAppWidgetId()))) {
                weatherWidgetIdList.add(widgetDeviceInfo.getAppWidgetId());
                BLFamilyInfo familyInfo = dbFamilyHelper.getFamily(widgetDeviceInfo.getFamilyId());
                queryFamilyWeather(widgetDeviceInfo.getAppWidgetId(), familyInfo);
            }
        }
    }

    private void queryFamilyWeather(int widgetId, BLFamilyInfo familyInfo) {
        // A missing family or a family without weather location data is skipped, and the widget
        // keeps its previously cached weather.
        if (familyInfo == null) {
            return;
        }
        BLFamilyExtendInfo.Weather weather = familyInfo.getExtendInfo().getWeather();
        if (weather == null) {
            return;
        }
        // Work runs on the IO scheduler and results come back on the main thread, so the buffer
        // write and the widget redraw happen on the main thread.
        new BLWeatherManager().getWeather(weather.getCountry(), weather.getProvince(), weather.getCity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetWeatherResult>() {
                    @Override
                    public void onNext(GetWeatherResult result) {
                        // A null or unsuccessful result leaves the cache unchanged.
                        if (result == null || !result.isSuccess()) {
                            return;
                        }
                        // The cache is keyed by family id, so other widgets of the same family
                        // read this value on their next redraw; only this widget is redrawn now.
                        WeatherStatusBuffer.getInstance().set(familyInfo.getFamilyId(), result.getWeather());
                        WeatherDeviceListRemoteViews.getInstance().updateWidget(BLAppUtils.getApp(), widgetId);
                    }

                    // Errors are dropped and no retry is made here.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
