package cn.com.broadlink.unify.libs.data_logic.common.country.data;

/**
 * An item sorted and grouped by the pinyin of its name (see {@link PinyinComparator}).
 */
public interface IPinyin {

    /** The lowercase pinyin of the item's name; may be null. */
    String getPinyin();
}
