/*
 * Collects the string keys that device screens use for intent extras, plus the two
 * firmware-upgrade state values. A value stored under one key can only be read back with that
 * identical key.
 */
package cn.com.broadlink.unify.app.device.common;

public class ConstantsDevice {

    public static final String INTENT_ID               = "INTENT_ID";
    public static final String INTENT_PACKAGE          = "INTENT_PACKAGE";
    public static final String INTENT_IP               = "INTENT_IP";
    public static final String INTENT_ROOM_ID          = "INTENT_ROOM_ID";
    public static final String INTENT_DEV_NAME         = "INTENT_DEV_NAME";
    public static final String INTENT_ICON_PATH        = "INTENT_ICON_PATH";
    public static final String INTENT_VALUE            = "INTENT_VALUE";
    public static final String INTENT_DATA             = "INTENT_DATA";
    public static final String INTENT_APPLIANCE        = "INTENT_APPLIANCE";
    public static final String INTENT_VGROUP           = "INTENT_VGROUP";
    public static final String INTENT_DEVICE           = "INTENT_DEVICE";
    public static final String INTENT_PRODUCT          = "INTENT_PRODUCT";
    public static final String INTENT_DNADEVICE        = "INTENT_DNADEVICE";
    public static final String INTENT_SHORTCUT_DID     = "INTENT_SHORTCUT_DID";
    public static final String INTENT_SHORTCUT_FID     = "INTENT_SHORTCUT_FID";
    /**
     * The stored key text is "INTENT_URT_VERSION", not the constant's name. Readers and writers
     * must use this constant rather than typing the literal.
     */
    public static final String INTENT_PROFILE_VERSION  = "INTENT_URT_VERSION";
    /**
     * Separate key from INTENT_PROFILE_VERSION, so the two values never overwrite each other.
     */
    public static final String INTENT_PROFILE_SERVICE_VERSION  = "INTENT_PROFILE_SERVICE_VERSION";
    public static final String INTENT_DEVICE_FW_VERSION= "INTENT_DEVICE_FW_VERSION";
    public static final String INTENT_DEVICE_FW_HISTORY= "INTENT_DEVICE_FW_HISTORY";
    public static final String INTENT_DEVICE_NOTIFY_SET= "INTENT_DEVICE_NOTIFY_SET";


    /**
     * These state strings are lowercase and compared as exact text, so "Success" would not match.
     */
    public static final String FIRMWARE_UPGRADE_STATE_SUCCESS     = "success";
    public static final String FIRMWARE_UPGRADE_STATE_FAILURE     = "failure";
}
