/*
 * String keys for intent extras passed between the article screens; each value equals its
 * constant's name.
 */
package cn.com.broadlink.unify.app.life.common;

public class ConstantsLife {
    public static final String INTENT_ARTICLE_EDIT_TEXT = "INTENT_ARTICLE_EDIT_TEXT";
    public static final String INTENT_ARTICLE_EDIT_YOUTUBE = "INTENT_ARTICLE_EDIT_YOUTUBE";
    public static final String INTENT_ARTICLE_STYLE_INFO = "INTENT_ARTICLE_STYLE_INFO";
    public static final String INTENT_ARTICLE_EDIT_PARAM = "INTENT_ARTICLE_EDIT_PARAM";

    /**
     * Keys for an existing-article flag and for the article object itself.
     */
    public static final String INTENT_ARTICLE_EXIST = "INTENT_ARTICLE_EXIST";
    public static final String INTENT_ARTICLE = "INTENT_ARTICLE";

    /**
     * Keys for opening category selection, returning the chosen category, and passing the category
     * list.
     */
    public static final String INTENT_ARTICLE_CATEGORY_SELECT = "INTENT_ARTICLE_CATEGORY_SELECT";
    public static final String INTENT_CATEGORY_SELECT_RESULT = "INTENT_CATEGORY_SELECT_RESULT";
    public static final String INTENT_ARTICLE_CATEGORY_LIST = "INTENT_ARTICLE_CATEGORY_LIST";


}
