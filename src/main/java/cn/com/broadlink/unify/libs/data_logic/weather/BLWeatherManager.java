/*
 * Builds a GetWeatherParam from country, province and city codes and returns the Observable that a
 * newly created WeatherService gives for that request, without changing it.
 */
package cn.com.broadlink.unify.libs.data_logic.weather;

import cn.com.broadlink.unify.libs.data_logic.weather.service.WeatherService;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherParam;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;

import io.reactivex.Observable;

public class BLWeatherManager {

    public Observable<GetWeatherResult> getWeather(String countryCode, String provinceCode, String cityCode) {

        GetWeatherParam param = new GetWeatherParam();
        param.setCountrycode(countryCode);
        param.setProvincecode(provinceCode);
        param.setCitycode(cityCode);

        // newService is called with no arguments, so error toasts are turned off for this request.
        return WeatherService.Creater.newService().getWeather(param);
    }
}
