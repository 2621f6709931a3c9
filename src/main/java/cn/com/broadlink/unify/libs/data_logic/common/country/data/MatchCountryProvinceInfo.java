package cn.com.broadlink.unify.libs.data_logic.common.country.data;

/**
 * The country, province and city found for a set of area codes. The province and city are null
 * when their code was not given or not found.
 */
public class MatchCountryProvinceInfo {

    public CountryInfo countryInfo;
    public ProvincesInfo provincesInfo;
    public CityInfo cityInfo;

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public ProvincesInfo getProvincesInfo() {
        return provincesInfo;
    }

    public void setProvincesInfo(ProvincesInfo provincesInfo) {
        this.provincesInfo = provincesInfo;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }
}
