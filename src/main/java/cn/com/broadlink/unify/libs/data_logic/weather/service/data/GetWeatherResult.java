package cn.com.broadlink.unify.libs.data_logic.weather.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the weather query for a place: the current weather. Status -14002 means the place has
 * no weather service, -14013 bad place codes.
 */
public class GetWeatherResult extends BaseResult {

    public WeatherInfo weather;

    public WeatherInfo getWeather() {
        return weather;
    }

    public void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }

    /** The current weather of a place: its conditions (the first one leads) and readings. */
    public static class WeatherInfo {

        public List<Weather> weather = new ArrayList<>();
        public Main main;

        public List<Weather> getWeather() {
            return weather;
        }

        public void setWeather(List<Weather> weather) {
            this.weather = weather;
        }

        public Main getMain() {
            return main;
        }

        public void setMain(Main main) {
            this.main = main;
        }
    }

    /**
     * One weather condition; id is the condition code (IFTTTConstants.Weathers: 0 clear, 10 rain,
     * 20 thunderstorm, 30 clouds ...).
     */
    public static class Weather {

        public long id;
        public String main;
        public String description;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /** The readings: temperature in °C and relative humidity in %. */
    public static class Main {

        public double temp;
        public double humidity;

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }

        public double getHumidity() {
            return humidity;
        }

        public void setHumidity(double humidity) {
            this.humidity = humidity;
        }
    }
}
