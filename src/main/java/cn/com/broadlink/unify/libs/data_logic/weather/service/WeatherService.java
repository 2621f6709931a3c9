/*
 * Declares a Retrofit interface with one POST endpoint that sends a GetWeatherParam as the request
 * body and returns a GetWeatherResult as an Observable. Creater builds a new implementation on
 * each call from an AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.weather.service;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherParam;
import cn.com.broadlink.unify.libs.data_logic.weather.service.data.GetWeatherResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WeatherService {

    @POST("/base/weather/v1/query?tok=YOUR_API_TOKEN")
    Observable<GetWeatherResult> getWeather(@Body GetWeatherParam data);

    /**
     * 工厂类生成WeatherService
     */
    class Creater {
        public static WeatherService newService(Boolean... showToastError) {

            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // Error toasts are turned on only when the first argument is true. No arguments, a
            // null array, or false all leave them off.
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);

            return appServiceRetrofitFactory.get().create(WeatherService.class);
        }
    }
}
