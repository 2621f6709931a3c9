/*
 * Shared keys and codes for the linkage screens: intent extra names, int codes for delete and
 * edit, the condition and trigger action words with matching query suffixes for H5 pages, two
 * request codes, and a Type enum naming the three parts of a rule. LinkageFragment passes the
 * tapped IFTTTInfo to the edit screens under INTENT_DATA.
 */
package cn.com.broadlink.unify.app.linkage.constants;

public class ConstantsLinkage {

    public static final String INTENT_DATA                 = "INTENT_DATA";
    public static final String INTENT_ID                   = "INTENT_ID";
    public static final String INTENT_NAME                 = "INTENT_NAME";
    public static final String INTENT_EVENT                = "INTENT_EVENT";
    public static final String INTENT_CONDITION            = "INTENT_CONDITION";
    public static final String INTENT_TRIGGER              = "INTENT_TRIGGER";
    public static final String INTENT_CATEGORY             = "INTENT_CATEGORY";
    public static final String INTENT_TYPE                 = "INTENT_TYPE";
    public static final String INTENT_SOURCE               = "INTENT_SOURCE";
    public static final String INTENT_TIME                 = "INTENT_TIME";
    public static final String INTENT_WEEKS                = "INTENT_WEEKS";
    public static final String INTENT_ACTION               = "INTENT_ACTION";
    public static final String INTENT_URL                  = "INTENT_URL";
    public static final String INTENT_ACTION_ARRAY         = "INTENT_ACTION_ARRAY";
    public static final String INTENT_KEEPTIME             = "INTENT_KEEPTIME";
    public static final String INTENT_SELECT_KEEPTIME      = "INTENT_SELECT_KEEPTIME";
    /**
     * Delete and edit are told apart only by these int values, so the two must stay different.
     */
    public static final int    ACTION_DELETE               = 0;
    public static final int    ACTION_EDIT                 = 1;
    public static final String ACTION_CONDITION            = "condition";
    public static final String ACTION_TRIGGER              = "trigger";
    /**
     * Each suffix starts with "?", so it suits a URL that has no query string yet; the condition
     * and trigger suffixes carry the same words as ACTION_CONDITION and ACTION_TRIGGER.
     */
    public static final String H5_PARAM_CONDITION          = "?action=condition";
    public static final String H5_PARAM_EVENT              = "?action=trigger";
    public static final String H5_PARAM_SCENE              = "?type=scene";
    /**
     * Two request codes with different values, 1002 and 1003, so a result can be matched to the
     * request that caused it.
     */
    public static final int    REQUEST_CODE_DEVICE         = 1002;
    public static final int    REQUEST_CODE_SET_CATEGORY   = 1003;

    public static final String ID_ALL_DEVICE = "ID_ALL_DEVICE";

    /**
     * The three kinds of rule part: action, event and condition.
     */
    public enum Type {
        ACTION,
        EVENT,
        CONDITION,
    }
}
