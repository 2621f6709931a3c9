package cn.com.broadlink.unify.libs.data_logic.common.country.data;

import java.util.Comparator;

/**
 * Orders items by their pinyin, ignoring case. Items without pinyin go last.
 */
public enum PinyinComparator implements Comparator<IPinyin> {
    INSTANCE;

    @Override
    public int compare(IPinyin o1, IPinyin o2) {
        String p1 = o1.getPinyin();
        String p2 = o2.getPinyin();
        if (p1 == null || p2 == null) {
            return p1 == null ? (p2 == null ? 0 : 1) : -1;
        }
        return p1.compareToIgnoreCase(p2);
    }
}
