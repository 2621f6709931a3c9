package cn.com.broadlink.unify.libs.data_logic.common.country;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;

import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CityInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.CountryInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MultiSoundConvert;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.ProvincesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Look-ups in the parsed area tree ({@link AreaDataCacheInfo}) by area codes. The provinces of a
 * country are keyed by the country code followed by the country pinyin; a country given without
 * pinyin (built from codes only) is matched by its code alone.
 */
public class AreaDataTools {

    private AreaDataTools() {
    }

    /**
     * Finds the country of countryCode and, inside it, the province and city of the other codes.
     * Returns null when the data is missing or no country has that code; the province and city of
     * the result stay null when their code is empty or not found.
     */
    public static MatchCountryProvinceInfo findContryInfoByCode(AreaDataCacheInfo cacheInfo, String countryCode,
                                                                String provinceCode, String cityCode) {
        CountryInfo countryInfo = findCountry(cacheInfo, countryCode);
        if (countryInfo == null) {
            return null;
        }
        MatchCountryProvinceInfo matchInfo = new MatchCountryProvinceInfo();
        matchInfo.setCountryInfo(countryInfo);
        ProvincesInfo provincesInfo = findProvince(queryProvinceList(cacheInfo, countryInfo), provinceCode);
        if (provincesInfo != null) {
            matchInfo.setProvincesInfo(provincesInfo);
            if (!TextUtils.isEmpty(cityCode)) {
                for (CityInfo cityInfo : provincesInfo.getCitys()) {
                    if (cityCode.equals(cityInfo.getCode())) {
                        matchInfo.setCityInfo(cityInfo);
                        break;
                    }
                }
            }
        }
        return matchInfo;
    }

    /**
     * The provinces of the country, or null when it has none (or the data is missing).
     */
    public static List<ProvincesInfo> queryProvinceList(AreaDataCacheInfo cacheInfo, CountryInfo countryInfo) {
        if (cacheInfo == null) {
            return null;
        }
        return provinces(cacheInfo.getCountryProvincesMap(), countryInfo);
    }

    /** Whether the country has a non-empty province list. */
    public static boolean containProvinceList(AreaDataCacheInfo cacheInfo, CountryInfo countryInfo) {
        List<ProvincesInfo> list = queryProvinceList(cacheInfo, countryInfo);
        return list != null && !list.isEmpty();
    }

    /**
     * The cities of the country's province provinceCode, or null when that province is not found
     * or has no cities.
     */
    public static List<CityInfo> queryCityList(AreaDataCacheInfo cacheInfo, CountryInfo countryInfo, String provinceCode) {
        if (cacheInfo == null) {
            return null;
        }
        ProvincesInfo provincesInfo = findProvince(provinces(cacheInfo.getCountryProvincesMap(), countryInfo), provinceCode);
        if (provincesInfo == null || provincesInfo.getCitys().isEmpty()) {
            return null;
        }
        return new ArrayList<>(provincesInfo.getCitys());
    }

    /** Whether the country's province provinceCode has a non-empty city list. */
    public static boolean containCityList(HashMap<String, List<ProvincesInfo>> countryProvincesMap, CountryInfo countryInfo,
                                          String provinceCode) {
        ProvincesInfo provincesInfo = findProvince(provinces(countryProvincesMap, countryInfo), provinceCode);
        return provincesInfo != null && !provincesInfo.getCitys().isEmpty();
    }

    private static CountryInfo findCountry(AreaDataCacheInfo cacheInfo, String countryCode) {
        if (cacheInfo == null || cacheInfo.getCountryLatterMap() == null || TextUtils.isEmpty(countryCode)) {
            return null;
        }
        for (List<CountryInfo> group : cacheInfo.getCountryLatterMap().values()) {
            for (CountryInfo countryInfo : group) {
                if (countryCode.equalsIgnoreCase(countryInfo.getCode())) {
                    return countryInfo;
                }
            }
        }
        return null;
    }

    private static ProvincesInfo findProvince(List<ProvincesInfo> provinces, String provinceCode) {
        if (provinces == null || TextUtils.isEmpty(provinceCode)) {
            return null;
        }
        for (ProvincesInfo provincesInfo : provinces) {
            if (provinceCode.equals(provincesInfo.getCode())) {
                return provincesInfo;
            }
        }
        return null;
    }

    private static List<ProvincesInfo> provinces(Map<String, List<ProvincesInfo>> countryProvincesMap, CountryInfo countryInfo) {
        if (countryProvincesMap == null || countryInfo == null || countryInfo.getCode() == null) {
            return null;
        }
        String code = countryInfo.getCode();
        String pinyin = countryInfo.getPinyin();
        if (pinyin == null && countryInfo.getCountry() != null) {
            // Same pinyin as the loader gives the country when it builds the key.
            pinyin = MultiSoundConvert.INSTANCE.convertCountry(BLHanziToPinyin.getInstance().pinyin(countryInfo.getCountry()));
        }
        List<ProvincesInfo> list = pinyin == null ? null : countryProvincesMap.get(code.concat(pinyin));
        if (list != null) {
            return list;
        }
        // A country known by its code only: the key made of that code and a pinyin.
        for (Map.Entry<String, List<ProvincesInfo>> entry : countryProvincesMap.entrySet()) {
            String key = entry.getKey();
            if (key.length() > code.length() && key.startsWith(code) && Character.isLowerCase(key.charAt(code.length()))) {
                return entry.getValue();
            }
        }
        return null;
    }
}
