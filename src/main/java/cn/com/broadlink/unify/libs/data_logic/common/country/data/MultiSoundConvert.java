package cn.com.broadlink.unify.libs.data_logic.common.country.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mends the pinyin of names whose first character has several readings (多音字), where the
 * character-by-character conversion picks the wrong one, e.g. "zhongqing" for 重庆 becomes
 * "chongqing". Only the start of the pinyin is looked at, since it decides the sort order and the
 * letter group.
 */
public enum MultiSoundConvert {
    INSTANCE;

    private final Map<String, String> mCountry = new LinkedHashMap<>();
    private final Map<String, String> mProvince = new LinkedHashMap<>();
    private final Map<String, String> mChannel = new LinkedHashMap<>();

    MultiSoundConvert() {
        mProvince.put("zhongqing", "chongqing");
        mProvince.put("shamen", "xiamen");
        mCountry.put("milu", "bilu");
        mChannel.put("zhongqing", "chongqing");
        mChannel.put("zhangcheng", "changcheng");
        mChannel.put("zhangsha", "changsha");
        mChannel.put("zhangchun", "changchun");
        mChannel.put("shamen", "xiamen");
        mChannel.put("banbu", "bengbu");
    }

    /** The pinyin of a country name with its first reading mended; null stays null. */
    public String convertCountry(String pinyin) {
        return convert(mCountry, pinyin);
    }

    /** The pinyin of a province name with its first reading mended; null stays null. */
    public String convertProvince(String pinyin) {
        return convert(mProvince, pinyin);
    }

    /** The pinyin of a TV channel name with its first reading mended; null stays null. */
    public String convertChannel(String pinyin) {
        return convert(mChannel, pinyin);
    }

    private static String convert(Map<String, String> table, String pinyin) {
        if (pinyin == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : table.entrySet()) {
            if (pinyin.startsWith(entry.getKey())) {
                return entry.getValue() + pinyin.substring(entry.getKey().length());
            }
        }
        return pinyin;
    }
}
