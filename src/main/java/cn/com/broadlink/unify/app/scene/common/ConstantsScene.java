/*
 * Shared keys and values for the scene screens: a preference key, Intent extra names, a request
 * code, and query strings added to H5 page addresses. It holds no logic, so a value must match on
 * both the writing side and the reading side.
 */
package cn.com.broadlink.unify.app.scene.common;

public class ConstantsScene {

    public static final String PREFERENCE_KEY_STOP_TIP = "preference_key_stop_tip";

    public static final String INTENT_DATA = "INTENT_DATA";
    public static final String INTENT_CALLBACK = "INTENT_CALLBACK";
    /**
     * SceneExecuteFailDialogManager puts the failed BLSceneInfo under this key when it starts
     * SceneHistoryActivity.
     */
    public static final String INTENT_SCENE = "INTENT_SCENE";
    public static final String INTENT_DEVICE = "INTENT_DEVICE";
    public static final String INTENT_DID_LIST = "INTENT_DID_LIST";
    public static final String INTENT_PID_LIST = "INTENT_PID_LIST";
    public static final String INTENT_ID = "INTENT_ID";
    public static final String INTENT_NAME = "INTENT_NAME";
    public static final String INTENT_CAT = "INTENT_CAT";
    public static final String INTENT_TAG = "INTENT_TAG";
    public static final String INTENT_PROTOCOL_LIST = "INTENT_PROTOCOL_LIST";
    public static final String ID_ALL_DEVICE = "ID_ALL_DEVICE";
    public static final String TAB_SCENE = "TAB_SCENE";
    public static final String INTENT_SCENE_ITEM_LIST = "INTENE_SCENE_ITEM_LIST";
    /**
     * Request code for starting a screen for a result; the result must be matched against the same
     * value.
     */
    public static final int REQUEST_CODE_ACTION = 1002;


    public static final String H5_PARAM_SCENE = "?type=scene";
    /**
     * Has one %s placeholder for the data value, unlike H5_PARAM_SCENE, so it must be formatted
     * before it is used.
     */
    public static final String H5_PARAM_SCENE_WITH_CMD = "?type=scene&data=%s";
}
