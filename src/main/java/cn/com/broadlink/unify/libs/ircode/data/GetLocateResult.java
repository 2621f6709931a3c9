package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * Where the phone is, as the IR code service locates it: country, province and city, each with
 * its area code and name; a part it could not tell is missing.
 */
public class GetLocateResult extends BaseResult {

    private LocateInfo locateinfo;

    public LocateInfo getLocateinfo() {
        return locateinfo;
    }

    public void setLocateinfo(LocateInfo locateinfo) {
        this.locateinfo = locateinfo;
    }

    public static class LocateInfo {

        private Area country;

        private Area province;

        private Area city;

        public Area getCountry() {
            return country;
        }

        public void setCountry(Area country) {
            this.country = country;
        }

        public Area getProvince() {
            return province;
        }

        public void setProvince(Area province) {
            this.province = province;
        }

        public Area getCity() {
            return city;
        }

        public void setCity(Area city) {
            this.city = city;
        }
    }

    public static class Area {

        private String code;

        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
