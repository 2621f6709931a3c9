/*
 * Fixed string keys for online H5 pages, grouped by app area: shop, third-party voice services,
 * help center, feedback, policies, message center, voice broadcast and device adding. The values
 * are plain identifiers rather than URLs; OnlineH5UrlManager.url returns a path only when a key
 * equals an item id read from its h5_url XML resource, and null otherwise. Keys are compared as
 * whole strings, so constants sharing a suffix still resolve independently.
 */
package cn.com.broadlink.unify.libs.online_h5;

/**
 * 
*  在线 H5页面 Id
 */
public class OnlineH5Ids {

    /*****************************店铺*******************************************/

    public static final String SHOP = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.SHOP";

    /**
     * Distinct from SHOP; each key resolves to its own entry in the XML.
     */
    public static final String FACEBOOK_SHOP = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.FACEBOOK_SHOP";

    /*****************************语音、第三方*************************************/

    public static final String THIRD_VOICE_ALEXA = "cn.com.broadlink.unfigy.libs.online_h5.OnlineH5Ids.ALEXA";

    /**
     * Key for the Alexa redirect URL, looked up separately from the Alexa page key above.
     */
    public static final String THIRD_VOICE_ALEXA_REDIRECT_URL = "cn.com.broadlink.unfigy.libs.online_h5.OnlineH5Ids.ALEXA_REDIRECT_URL";

    /**
     * The value ends in GOOLEHOME_HELP; lookups compare the whole string, so the XML id has to be
     * spelled the same way.
     */
    public static final String THIRD_VOICE_GOOGLE_HOME_HELP = "cn.com.broadlink.unfigy.libs.online_h5.OnlineH5Ids.GOOLEHOME_HELP";

    public static final String THIRD_VOICE_IFTTT = "cn.com.broadlink.unfigy.libs.online_h5.OnlineH5Ids.IFTTT";

    /**
     * The value ends in TIANMAO_JINGLING and uses the same unify prefix as the shop and help keys.
     */
    public static final String THIRD_VOICE_TIAN_MAO_JING_LING = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.TIANMAO_JINGLING";

    /**
     * Key for the page shown when a voice party is not supported.
     */
    public static final String THIRD_VOICE_PARTY_NOT_SUPPORT = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.THIRD_VOICE_PARTY_NOT_SUPPORT";

    /*****************************帮助中心*******************************************/

    /** 帮助中心 */
    public static final String HELP_CENTER = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.HELP_CENTER";


    /** 如何使用分享 */
    public static final String HELP_CENTER_FOR_HELP =
            "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.HELP_CENTER_FOR_HELP";

    /*****************************意见反馈*******************************************/

    public static final String FEEDBACK = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.FEEDBACK";

    /*****************************用户协议与隐私条款*******************************************/

    /** 账号隐私条款 */
    public static final String PRIVACY_POLICY_ACCOUNT = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.PRIVACY_POLICY_ACCOUNT";

    /** 设备添加隐私条款 */
    public static final String PRIVACY_POLICY_DEVICE_ADD = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.PRIVACY_POLICY_DEVICE_ADD";

    /**
     * Key for the user agreement page, grouped with the two privacy policy keys.
     */
    public static final String USER_AGREE = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.USER_AGREE";

    /*****************************消息中心*******************************************/

    public static final String MESSAGE_CENTER = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.MESSAGE_CENTER";

    /*****************************语音播报*******************************************/

    /** 音箱不在线时，处理方式 */
    public static final String HELP_DEVICE_OFFLINE = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.HELP_DEVICE_OFFLINE";

    /**
     * Voice broadcast help page key, grouped with HELP_DEVICE_OFFLINE.
     */
    public static final String VOICE_BROADCAST_HELP = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.VOICE_BROADCAST_HELP";


    /********************* 设备添加 ***************************************/

    /** 设备添加帮助链接的列表 */
    public static final String DEVICE_ADD_DEVICE_AP_LIST = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_ADD_DEVICE_AP_LIST";


    /** 设备添加引导 1 */
    public static final String DEVICE_ADD_GUIDE_1 = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_ADD_GUIDE_1";

    /** 设备添加引导 2 */
    public static final String DEVICE_ADD_GUIDE_2 = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_ADD_GUIDE_2";


    /** 双网连接 */
    public static final String DEVICE_TWO_NETWORK_TYPE = "cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_TWO_NETWORK_TYPE";



}
