package cn.com.broadlink.tool.libs.common.tools;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Converts Chinese characters to toneless pinyin (through the system's ICU transliterator); other
 * letters pass through. Used for sorting and grouping names by their first letter.
 */
public final class BLHanziToPinyin {

    private static volatile BLHanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    private BLHanziToPinyin() {
        mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static BLHanziToPinyin getInstance() {
        if (sInstance == null) {
            synchronized (BLHanziToPinyin.class) {
                if (sInstance == null) {
                    sInstance = new BLHanziToPinyin();
                }
            }
        }
        return sInstance;
    }

    /**
     * The lowercase pinyin of the text without spaces, e.g. "格力" gives "geli" and "Gree" gives
     * "gree"; null gives null.
     */
    public String pinyin(String text) {
        if (text == null) {
            return null;
        }
        String latin;
        synchronized (mTransliterator) {
            latin = mTransliterator.transliterate(text);
        }
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
