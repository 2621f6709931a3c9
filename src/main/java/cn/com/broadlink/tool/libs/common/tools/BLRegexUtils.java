package cn.com.broadlink.tool.libs.common.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of user input against common patterns. Null input never matches.
 */
public final class BLRegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /** A phone number without country code: 6 to 15 digits. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^\\d{6,15}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern IP = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"￥…（）—【】‘；：”“’。，、？]");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private BLRegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }

    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isURL(CharSequence input) {
        return matches(URL, input);
    }

    public static boolean isIP(CharSequence input) {
        return matches(IP, input);
    }

    /** True when the text holds a punctuation or symbol character. */
    public static boolean isSpecialChar(CharSequence input) {
        return input != null && SPECIAL_CHAR.matcher(input).find();
    }

    /** True when the text holds an emoji or other symbol outside the usual text planes. */
    public static boolean isEmoji(CharSequence input) {
        if (input == null) {
            return false;
        }
        String text = input.toString();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF         // emoticons, pictographs, transport, flags
                || cp >= 0x2600 && cp <= 0x27BF       // misc symbols, dingbats
                || cp >= 0x2B00 && cp <= 0x2BFF       // arrows and stars
                || cp >= 0xFE00 && cp <= 0xFE0F       // variation selectors
                || cp == 0x200D || cp == 0x20E3       // joiner, keycap
                || cp >= 0xE0000 && cp <= 0xE007F;    // tags
    }

    /** The numbers (integers or decimals) in the text, in order. */
    public static List<String> getNumbers(CharSequence input) {
        List<String> result = new ArrayList<>();
        if (input != null) {
            Matcher matcher = NUMBER.matcher(input);
            while (matcher.find()) {
                result.add(matcher.group());
            }
        }
        return result;
    }

    private static boolean matches(Pattern pattern, CharSequence input) {
        return input != null && input.length() > 0 && pattern.matcher(input).matches();
    }
}
