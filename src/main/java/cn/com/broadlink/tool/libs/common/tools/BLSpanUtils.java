package cn.com.broadlink.tool.libs.common.tools;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text piece by piece: {@link #append} starts a piece, the set* calls style the
 * piece last appended, {@link #create} returns the whole text. A TextView showing a piece with
 * {@link #setClickSpan} needs a LinkMovementMethod to pass it taps.
 */
public class BLSpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private int mStart;

    /** Appends a piece of text and makes it the one the set* calls style. */
    public BLSpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    private BLSpanUtils span(Object span) {
        if (mBuilder.length() > mStart) {
            mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Colours the last piece. */
    public BLSpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    /** Makes the last piece bold. */
    public BLSpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    /** Underlines the last piece. */
    public BLSpanUtils setUnderline() {
        return span(new UnderlineSpan());
    }

    /** Makes the last piece tappable. */
    public BLSpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    /** The text built so far. */
    public SpannableStringBuilder create() {
        return mBuilder;
    }

    /**
     * Every place the keyword occurs in the text, as (start, end) index pairs, end exclusive;
     * empty when either is empty. Matching is exact (callers lower-case both sides).
     */
    public static List<Pair<Integer, Integer>> matchSpanIndex(String text, String keyword) {
        List<Pair<Integer, Integer>> result = new ArrayList<>();
        if (text == null || keyword == null || keyword.isEmpty()) {
            return result;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            result.add(new Pair<>(index, index + keyword.length()));
            index = text.indexOf(keyword, index + keyword.length());
        }
        return result;
    }
}
