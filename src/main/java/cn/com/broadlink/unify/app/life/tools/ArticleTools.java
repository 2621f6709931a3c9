/*
 * Shortens counts for display: 999 stays "999", while 1500 becomes 1.5 and is truncated to "1k".
 */
package cn.com.broadlink.unify.app.life.tools;

public class ArticleTools {

    /**
     * 对数字控制长度
     */
    public static String numberFormat(long number) {
        if (number >= 1000) {
            return ((int)(number/1000f)) + "k";
        }
        return String.valueOf(number);
    }
}
