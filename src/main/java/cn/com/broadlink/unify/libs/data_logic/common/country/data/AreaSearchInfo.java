package cn.com.broadlink.unify.libs.data_logic.common.country.data;

/**
 * One hit of an area search: the country, and the province and city when the hit is one of
 * those (null otherwise), with the searched keyword and the country's phone area code.
 */
public class AreaSearchInfo {

    public String keyword;
    public String countryAreaCode;
    public CountryInfo countryInfo;
    public ProvincesInfo provinceInfo;
    public CityInfo cityInfo;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCountryAreaCode() {
        return countryAreaCode;
    }

    public void setCountryAreaCode(String countryAreaCode) {
        this.countryAreaCode = countryAreaCode;
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public ProvincesInfo getProvinceInfo() {
        return provinceInfo;
    }

    public void setProvinceInfo(ProvincesInfo provinceInfo) {
        this.provinceInfo = provinceInfo;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }
}
