package cn.com.broadlink.unify.libs.data_logic.family.db.data;

/**
 * Extended family settings kept as JSON in BLFamilyInfo.extend: the weather location and the
 * daylight-saving switch.
 */
public class BLFamilyExtendInfo {
    public Weather weather;
    public boolean dst;

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public boolean isDst() {
        return dst;
    }

    public void setDst(boolean dst) {
        this.dst = dst;
    }

    /**
     * Country, province and city codes of the place whose weather the family shows.
     */
    public static class Weather {
        public String country;
        public String province;
        public String city;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

    }

}
