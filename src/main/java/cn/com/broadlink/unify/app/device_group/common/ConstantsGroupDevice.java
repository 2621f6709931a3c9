/*
 * Holds string key constants for the device group code. Most values equal their constant's name,
 * but some do not, so readers and writers of a key must both use the constant.
 */
package cn.com.broadlink.unify.app.device_group.common;

public class ConstantsGroupDevice {

    public static final String INTENT_VALUE                = "INTENT_VALUE";
    public static final String INTENT_NAME                 = "INTENT_NAME";
    public static final String INTENT_ID                   = "INTENT_ID";
    public static final String INTENT_DEVICE               = "INTENT_DEVICE";

    /**
     * The name is spelled CATEORYID, while its value is "INTENT_CATEGORYID". INTENT_PRODUCT and
     * INTENT_SINGLE_DEVICE also differ from their names.
     */
    public static final String INTENT_CATEORYID		= "INTENT_CATEGORYID";
    public static final String INTENT_PIDS			= "INTENT_PIDS";
    public static final String INTENT_PRODUCT		= "mProductInfo";
    public static final String INTENT_ARRAY		    = "INTENT_ARRAY";
    public static final String INTENT_SINGLE_DEVICE = "intent_single_device";
}
