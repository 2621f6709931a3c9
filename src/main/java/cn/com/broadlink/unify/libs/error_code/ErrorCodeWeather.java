/*
 * Holds two weather error codes; -14002 marks empty weather data.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeWeather {

    /**
     * 天气数据为空
     */
    public static final int NULL_WEATHER_DATA = -14002;

    public static final int NOT_SUPPORT_AREA = -14013;

}
