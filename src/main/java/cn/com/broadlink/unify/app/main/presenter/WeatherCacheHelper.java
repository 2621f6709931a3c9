/*
 * Keeps an in-memory map of weather results keyed by location so screens can show weather without
 * refetching. Entries come from cacheWeather, from updateWeatherInfo, which refetches for a
 * family's configured location and announces the update over EventBus, and from the string-based
 * getCacheWeatherInfo, which fetches on a cache miss and reports the outcome through
 * OnWeatherCheckoutListener. Both overloads build the same country_province_city key, so a family
 * with a weather location and a direct lookup for that place share one entry.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;
import cn.com.broadlink.unify.libs.data_logic.weather.data.MessageWeatherInfo;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeWeather;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WeatherCacheHelper {

    /**
     * Keys are country_province_city when the family has a weather location, otherwise the family
     * id; values are the weather last fetched or stored for that key.
     */
    public Map<String, GetWeatherResult.WeatherInfo> mCacheWeatherMap = new HashMap<>();

    public static volatile WeatherCacheHelper mInstance = null;

    public static WeatherCacheHelper getInstance() {
        if (mInstance == null) {
            synchronized (WeatherCacheHelper.class) {
                if (mInstance == null) {
                    mInstance = new WeatherCacheHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Overwrites any earlier entry for the same key, so the newest value wins.
     */
    public void cacheWeather(BLFamilyInfo info, GetWeatherResult.WeatherInfo weatherInfo) {
        mCacheWeatherMap.put(cacheKey(info), weatherInfo);
    }

    private String cacheKey(BLFamilyInfo info) {
        // A family without a weather location falls back to its family id, so its entry cannot be
        // reached through the string-based lookup.
        if (info.getExtendInfo().getWeather() != null) {
            return cacheKey(info.getExtendInfo().getWeather().getCountry(),
                    info.getExtendInfo().getWeather().getProvince(),
                    info.getExtendInfo().getWeather().getCity());
        }
        return info.getFamilyId();
    }

    /**
     * Reads only the cache and never fetches; returns null for a null family or a missing key.
     */
    public GetWeatherResult.WeatherInfo getCacheWeatherInfo(BLFamilyInfo info) {
        if (info != null) {
            return mCacheWeatherMap.get(cacheKey(info));
        }
        return null;
    }

    public void updateWeatherInfo(BLFamilyInfo familyInfo) {
        BLFamilyExtendInfo.Weather weather = familyInfo.getExtendInfo().getWeather();
        // Without a configured location there is nothing to query, so no request is made and the
        // cache is left as it is.
        if (weather == null) {
            return;
        }
        BLWeatherManager weatherManager = new BLWeatherManager();
        weatherManager.getWeather(weather.getCountry(), weather.getProvince(), weather.getCity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetWeatherResult>() {
                    @Override
                    public void onNext(GetWeatherResult result) {
                        if (result != null && result.isSuccess()) {
                            // The cache is written before the event is posted so that subscribers
                            // handling MessageWeatherInfo read the new value; a failed fetch keeps
                            // the old entry and posts nothing.
                            mCacheWeatherMap.put(cacheKey(familyInfo), result.getWeather());
                            EventBus.getDefault().post(new MessageWeatherInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getCacheWeatherInfo(String countryCode, String provinceCode, String cityCode, OnWeatherCheckoutListener onWeatherCheckoutListener) {
        GetWeatherResult.WeatherInfo weatherInfo = mCacheWeatherMap.get(cacheKey(countryCode, provinceCode, cityCode));
        // On a hit the listener is called at once on the caller's thread; on a miss it is called
        // later on the main thread.
        if (weatherInfo != null) {
            onWeatherCheckoutListener.onCheckout(true, weatherInfo);
        } else {
            BLWeatherManager weatherManager = new BLWeatherManager();
            weatherManager.getWeather(countryCode, provinceCode, cityCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<GetWeatherResult>() {
                        @Override
                        public void onNext(GetWeatherResult result) {
                            // Only successful results are cached; the unsupported or empty cases
                            // below are not stored, so each later call for that place asks the
                            // server again.
                            if (result != null && result.isSuccess()) {
                                mCacheWeatherMap.put(cacheKey(countryCode, provinceCode, cityCode), result.getWeather());
                                if (onWeatherCheckoutListener != null) {
                                    onWeatherCheckoutListener.onCheckout(true, result.getWeather());
                                }
                            } else if (result != null && (result.getStatus() == ErrorCodeWeather.NULL_WEATHER_DATA
                                    || result.getStatus() == ErrorCodeWeather.NOT_SUPPORT_AREA)) {
                                // region not supported or bad parameters: no weather available
                                if (onWeatherCheckoutListener != null) {
                                    onWeatherCheckoutListener.onCheckout(false, null);
                                }
                            } else {
                                // A null result or any other failure status is treated the same as
                                // a transport error.
                                if (onWeatherCheckoutListener != null) {
                                    onWeatherCheckoutListener.onNetworkError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (onWeatherCheckoutListener != null) {
                                onWeatherCheckoutListener.onNetworkError();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private String cacheKey(String country, String province, String city) {
        // Example: country "A", province "B", city "C" gives "A_B_C"; a null part is appended as
        // the text "null".
        return new StringBuffer().append(country).append("_").append(province).append("_").append(city).toString();
    }

    /**
     * onCheckout reports either a found result or a location with no weather; onNetworkError
     * covers every other failure.
     */
    public interface OnWeatherCheckoutListener {

        void onCheckout(boolean isSuccess, GetWeatherResult.WeatherInfo weatherInfo);

        void onNetworkError();
    }
}
