/*
 * Request body identifying a region by country, province and city codes. The constructor sets only
 * the country code, through its setter. The province and city codes stay null until their setters
 * are called, and a null argument is stored as is.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ParamHasProvider {

    public String countrycode;

    public String citycode;

    public String provincecode;

    public ParamHasProvider(String countrycode) {
        setCountrycode(countrycode);
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }
}
