/*
 * Carries a single flag, hasAdd, which is false by default.
 */
package cn.com.broadlink.unify.libs.data_logic.weather.data;

public class MessageWeatherInfo {
    public boolean hasAdd;
}
