package cn.com.broadlink.unify.app.account.common;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import cn.com.broadlink.tool.libs.common.tools.BLHanziToPinyin;
import cn.com.broadlink.unify.app.account.data.CountryZipCodeInfo;
import cn.com.broadlink.unify.app.main.common.AppCountrySeversMapper;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.PinyinComparator;

/**
 * The countries a phone number may belong to, with their calling codes, for the country pickers of sign up,
 * login and phone binding. Each is known by its ISO 3166 three-letter code (e.g. "DEU"), except the regions the
 * screens treat apart, which carry the ids they name: mainland China "1", Taiwan "71", Hong Kong "81" and
 * Macau "82" (the servers' default countries use the same codes). The list is built once from libphonenumber's
 * regions, named in the current language,
 * sorted by pinyin and grouped by its first letter ("#" for the rest); {@link #destory()} drops it, so that the
 * next use builds it again (e.g. after the language changed).
 */
public class CountryZipCodeProvider {

    private static final CountryZipCodeProvider INSTANCE = new CountryZipCodeProvider();

    private LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> mGroupedCountryMap;

    /** The ids the screens know these regions by, in place of their ISO 3166 codes. */
    private static final java.util.Map<String, String> REGION_IDS = new java.util.HashMap<>();

    static {
        REGION_IDS.put("CN", "1");
        REGION_IDS.put("TW", "71");
        REGION_IDS.put("HK", "81");
        REGION_IDS.put("MO", "82");
    }

    private CountryZipCodeProvider() {
    }

    public static CountryZipCodeProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The countries grouped by the first letter of their pinyin, groups in A to Z order, "#" last.
     */
    public synchronized LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> getGroupedCountryMap() {
        if (mGroupedCountryMap == null) {
            mGroupedCountryMap = buildGroupedCountryMap();
        }
        return mGroupedCountryMap;
    }

    /**
     * The countries whose name, pinyin, region code or calling code contains the text, ignoring case.
     */
    public List<CountryZipCodeInfo> searchCountryList(String text) {
        List<CountryZipCodeInfo> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        String key = text.trim().toLowerCase(Locale.ROOT);
        for (ArrayList<CountryZipCodeInfo> group : getGroupedCountryMap().values()) {
            for (CountryZipCodeInfo info : group) {
                if (info.getSearchKey().contains(key)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * The country of that name (ignoring case); never null: an unknown name gives an entry with no
     * codes.
     */
    public CountryZipCodeInfo searchCountry(String countryName) {
        for (ArrayList<CountryZipCodeInfo> group : getGroupedCountryMap().values()) {
            for (CountryZipCodeInfo info : group) {
                if (info.getCountryName() != null && info.getCountryName().equalsIgnoreCase(countryName)) {
                    return info;
                }
            }
        }
        CountryZipCodeInfo unknown = new CountryZipCodeInfo();
        unknown.setCountryName(countryName);
        return unknown;
    }

    /**
     * The grouped countries without those served by the given (test) servers. isRefresh builds the list anew
     * first.
     */
    public LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> getNoTestAreaCountry(List<String> testServerIds,
                                                                                    boolean isRefresh) {
        if (isRefresh) {
            destory();
        }
        LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> result = new LinkedHashMap<>();
        for (java.util.Map.Entry<String, ArrayList<CountryZipCodeInfo>> entry : getGroupedCountryMap().entrySet()) {
            ArrayList<CountryZipCodeInfo> kept = new ArrayList<>();
            for (CountryZipCodeInfo info : entry.getValue()) {
                APPServerInfo server = AppCountrySeversMapper.getInstance().serverInfo(info.getCountryCode());
                if (server == null || !testServerIds.contains(server.getServerId())) {
                    kept.add(info);
                }
            }
            if (!kept.isEmpty()) {
                result.put(entry.getKey(), kept);
            }
        }
        return result;
    }

    /** Drops the built list. */
    public synchronized void destory() {
        mGroupedCountryMap = null;
    }

    private LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> buildGroupedCountryMap() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Locale locale = Locale.getDefault();
        List<CountryZipCodeInfo> all = new ArrayList<>();
        for (String region : phoneUtil.getSupportedRegions()) {
            String iso3;
            try {
                iso3 = new Locale("", region).getISO3Country();
            } catch (java.util.MissingResourceException e) {
                continue;
            }
            if (iso3.isEmpty()) {
                continue;
            }
            if (REGION_IDS.containsKey(region)) {
                iso3 = REGION_IDS.get(region);
            }
            CountryZipCodeInfo info = new CountryZipCodeInfo();
            info.setCountryCode(iso3);
            info.setCountryAreaCode(String.valueOf(phoneUtil.getCountryCodeForRegion(region)));
            String name = new Locale("", region).getDisplayCountry(locale);
            info.setCountryName(name);
            info.setPinyin(BLHanziToPinyin.getInstance().pinyin(name));
            info.setSearchKey((name + " " + info.getPinyin() + " " + iso3 + " +" + info.getCountryAreaCode())
                    .toLowerCase(Locale.ROOT));
            all.add(info);
        }
        Collections.sort(all, PinyinComparator.INSTANCE);

        LinkedHashMap<String, ArrayList<CountryZipCodeInfo>> letters = new LinkedHashMap<>();
        ArrayList<CountryZipCodeInfo> others = new ArrayList<>();
        for (CountryZipCodeInfo info : all) {
            String pinyin = info.getPinyin();
            char first = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            if (first < 'A' || first > 'Z') {
                others.add(info);
                continue;
            }
            String group = String.valueOf(first);
            ArrayList<CountryZipCodeInfo> list = letters.get(group);
            if (list == null) {
                list = new ArrayList<>();
                letters.put(group, list);
            }
            list.add(info);
        }
        if (!others.isEmpty()) {
            letters.put("#", others);
        }
        return letters;
    }
}
