/*
 * Carries three place codes as plain strings with bean accessors. All start null, and nothing here
 * checks their format or that the province belongs to the country and the city to the province.
 */
package cn.com.broadlink.unify.libs.data_logic.weather.service.data;

/**
 * Body of the weather query: the country, province and city codes of the place.
 */
public class GetWeatherParam {
    public String countrycode;
    public String provincecode;
    public String citycode;

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

}
