/*
 * Holds the latest weather per family id in memory as a lazily created singleton. WeatherQueryTask
 * writes entries and WeatherDeviceListRemoteViews reads them. Entries are only replaced, never
 * removed, and live only as long as the process.
 */
package cn.com.broadlink.unify.app.widget.component.weather;

import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;

import java.util.HashMap;

public class WeatherStatusBuffer {
    public static volatile WeatherStatusBuffer mInstance;

    public HashMap<String, GetWeatherResult.WeatherInfo> mFamilyWeatherMap = new HashMap<>();

    public static WeatherStatusBuffer getInstance() {
        if (mInstance == null) {
            synchronized (WeatherStatusBuffer.class) {
                if (mInstance == null) {
                    mInstance = new WeatherStatusBuffer();
                }
            }
        }
        return mInstance;
    }

    public GetWeatherResult.WeatherInfo get(String familyId) {
        // Returns null for a family that has never been queried; a null id is a valid HashMap key
        // and normally finds nothing.
        return mFamilyWeatherMap.get(familyId);
    }

    public void set(String familyId, GetWeatherResult.WeatherInfo weatherInfo) {
        mFamilyWeatherMap.put(familyId, weatherInfo);
    }

}
