/*
 * String keys that let one piece of code store a value and another read it back; both sides match
 * only through the same string, so each key must keep its value and stay distinct from the rest,
 * which every one of them currently is.
 */
package cn.com.broadlink.unify.app.product.constants;

public class ConstantsProduct {

    /**
     * The value is "mProductInfo", not the constant's name, so anything that reads this entry
     * through a literal must use that exact string.
     */
    public static final String INTENT_PRODUCT              = "mProductInfo";

    public static final String INTENT_GATEWAY              = "INTENT_GATEWAY";
    public static final String INTENT_ENDPOINT             = "INTENT_ENDPOINT";
    public static final String INTENT_VALUE                = "INTENT_VALUE";
    public static final String INTENT_INSTALL_GUIDE        = "INTENT_INSTALL_GUIDE";
    public static final String INTENT_ID                   = "INTENT_ID";

    public static final String INTENT_NAME                 = "INTENT_NAME";
    public static final String INTENT_ROOM                 = "INTENT_ROOM";
    public static final String INTENT_FAMILY               = "INTENT_FAMILY";
    /**
     * Lower-case "group", unlike the upper-case INTENT_GROUP_* keys beside it; they are separate
     * keys despite the shared prefix.
     */
    public static final String INTENT_GROUP                = "group";
    public static final String INTENT_GROUP_I18N           = "INTENT_GROUP_I18N";
    public static final String INTENT_GROUP_LIST           = "INTENT_GROUP_LIST";
    public static final String INTENT_ADD_PRODUCT_INFO     = "INTENT_ADD_PRODUCT_INFO";
    public static final String INTENT_TIME_OUT             = "INTENT_TIME_OUT";
    public static final String INTENT_ARRAY                = "INTENT_ARRAY";
    public static final String INTENT_DATA                 = "INTENT_DATA";
    public static final String INTENT_TYPE                 = "INTENT_TYPE";
    public static final String INTENT_APPLIANCE            = "INTENT_APPLIANCE";
    public static final String INTENT_CONFIG_TYPE          = "INTENT_CONFIG_TYPE";
    public static final String INTENT_CONFIG_BLE           = "INTENT_CONFIG_BLE";
    public static final String INTENT_DEVICE               = "INTENT_DEVICE";
    public static final String INTENT_WIFI                 = "INTENT_WIFI";
    public static final String INTENT_DEVICE_SSID          = "INTENT_DEVICE_SSID";
    public static final String INTENT_WIFI_SSID            = "INTENT_WIFI_SSID";
    /**
     * Its value, "INTENT_CATEGORYID", differs from the constant's name; matching is by value, so
     * this constant and that literal agree.
     */
    public static final String INTENT_CATEORYID            = "INTENT_CATEGORYID";
    public static final String INTENT_ACTION               = "INTENT_ACTION";
    /**
     * This key and INTENT_SWITCH_SMART_CONFIG_FRAGMENT have lower-case values, so a literal copied
     * from the constant's name would not match.
     */
    public static final String INTENT_POP_ALL_FRAGMENT     = "intent_pop_all_fragment";
    public static final String INTENT_TITLE                = "INTENT_TITLE";
    public static final String INTENT_SUB_DID              = "INTENT_SUB_DID";
    public static final String INTENT_DEV_NAME             = "INTENT_DEV_NAME";
    public static final String INTENT_SWITCH_SMART_CONFIG_FRAGMENT = "intent_switch_smart_config_fragment";
}
