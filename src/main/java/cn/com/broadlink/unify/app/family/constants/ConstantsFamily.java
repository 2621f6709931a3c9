package cn.com.broadlink.unify.app.family.constants;

/**
 * Extra keys shared across the family screens, and sender and receiver must use the same constant.
 * Most values repeat the field name in upper case, but INTENT_TITLE_TEXT is "intent_title_text".
 * Keys are case-sensitive, so do not normalise them.
 */
public class ConstantsFamily {

    /** 意图参数 承载的dataId */
    public static final String INTENT_ID                   = "INTENT_ID";
    /** 意图参数 承载的名称 */
    public static final String INTENT_NAME                 = "INTENT_NAME";
    /** 意图参数 承载的Value */
    public static final String INTENT_VALUE                = "INTENT_VALUE";
    /** 意图参数 承载的Array */
    public static final String INTENT_ARRAY                = "INTENT_ARRAY";
    /** 意图参数 承载的国家 */
    public static final String INTENT_COUNTRY                = "INTENT_COUNTRY";
    /** 意图参数 承载的省市 */
    public static final String INTENT_PROVINCES                = "INTENT_PROVINCES";
    /** 意图参数 承载的城市 */
    public static final String INTENT_CITY                = "INTENT_CITY";
    /** 意图参数 承载的地址 */
    public static final String INTENT_ADDRESS                = "INTENT_ADDRESS";
    /** 意图参数 承载的是否是只支持国家的*/
    public static final String INTENT_COUNTRY_ONLY                = "INTENT_COUNTRY_ONLY";
    /** 意图参数 承载的平台判断 */
    public static final String INTENT_PLATFORM                = "INTENT_PLATFORM";
    /** 意图参数 承载的标题 */
    public static final String INTENT_TITLE_TEXT                = "intent_title_text";
    /** 意图参数 家庭信息实体 */
    public static final String INTENT_FAMILY  = "INTENT_FAMILY";
    /** 意图参数 商家信息实体 */
    public static final String INTENT_MERCHANT  = "INTENT_MERCHANT";
    /** 意图参数 承载的商家信息集合 */
    public static final String INTENT_MERCHANT_ARRAY = "INTENT_MERCHANT_ARRAY";
}
