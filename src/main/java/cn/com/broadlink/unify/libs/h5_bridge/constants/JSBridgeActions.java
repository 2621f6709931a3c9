/*
 * Lists the action names an H5 page can send across the JS bridge, each as a string constant. The
 * string values, not the constant names, are what any comparison against page input sees, so
 * renaming a constant is harmless while editing a value breaks pages that still send the old one.
 * Several values differ from their constant names.
 */
package cn.com.broadlink.unify.libs.h5_bridge.constants;

public class JSBridgeActions {
    /**
     * web端初始化
     */
    public final static String INIT = "init";
    /**
     * 获取当前的语言国家设置
     */
    public final static String GET_APP_SETTINGS = "getAppSettings";
    /**
     * 获取系统语言设置(英文)
     */
    public final static String GET_SYSTEM_SETTINGS = "getSystemSettings";
    /**
     * 运行后台http请求
     */
    public final static String HTTP_REQUERT = "httpRequest";
    /**
     * 调用本地二维码扫描功能到另外一个页面
     */
    public final static String OPEN_QRCODE_PAGE = "openQrScanPage";
    /**
     * 显示本地loading对话框
     */
    public final static String CORDOCA_LOADING = "cordovaLoading";
    /**
     * 获取家庭信息
     */
    public final static String GET_FAMILYINFO = "getFamilyInfo";
    /**
     * 获取家庭场景列表
     */
    public final static String GET_GETFAMILY_SCENELIST = "getFamilySceneList";
    /**
     * 关闭WEBVIEW
     */
    public final static String CLOSE_WEBVIEW = "closeWebView";
    /**
     * 获取用户信息
     */
    public final static String GET_USERINFO = "getUserInfo";
    /**
     * Value is the camel-case randomIRCode, with IR kept in capitals.
     */
    public final static String RANDOM_IR_CODE = "randomIRCode";

    /**
     * 调用云端接口的功能方法
     */
    public final static String H5_DATA_UPLOAD = "h5DataUpload";
    /**
     * The two cloudAc actions are separate from CLOUD_SERVICE further down, which carries its own
     * value.
     */
    public final static String CLOUD_AC_DOWNLOAD = "cloudAcDownload";
    public final static String CLOUD_AC_IR_CODE = "cloudAcIrCode";

    /**
     * Value selectPicture matches the constant name in camel case.
     */
    public final static String SELECT_PICTURE = "selectPicture";
    /**
     * 选取本地文件库
     */
    public final static String OPEN_FILE_LIBRARY_SELECT_PAGE = "openFileLibrarySelectPage";
    /**
     * 调用文件库上传文件
     */
    public final static String FILE_LIBRARY_UPLOAD_FILE = "fileLibraryUploadFile";
    /**
     * The value is resourceUpload, not familyFileUpload, so senders must use that string.
     */
    public final static String FAMILY_FILE_UPLOAD = "resourceUpload";


    /**
     * Value getDeviceRoom names a single room for a device.
     */
    public final static String GET_DEVICEROOM = "getDeviceRoom";
    /**
     * Constant name and value differ: the value asks for virtual groups, so the string sent is
     * getDeviceVirtualGroups.
     */
    public final static String GET_DEVICE_LOAD_INGO = "getDeviceVirtualGroups";
    /**
     * 获取设备列表
     */
    public final static String GET_DEVICE_LIST = "getDeviceList";
    /**
     * 打开支持
     */
    public final static String OPEN_SUPPORT_PAGE = "openSupportPage";
    /**
     * 打开设备属性界面
     */
    public final static String OPEN_DEVICE_PROPERTY_PAGE = "openDevicePropertyPage";
    /**
     * 打开设备虚拟组成员设置界面
     */
    public final static String OPEN_DEVICE_VGROUP_PAGE = "openDeviceVirtualGroupsSetPage";

    /**
     * 打开产品添加界面
     */
    public final static String OPEN_PRODUCT_ADD_PAGE = "openProductAddPage";

    /**
     * 打开产品配置页面
     */
    public final static String OPEN_PRODUCT_CONFIG_PAGE = "openProductConfigPage";

    /**
     * 获取设备信息
     */
    public final static String DEVICEINO = "deviceinfo";
    /**
     * 获取回路列表信息
     */
    public final static String GET_LINKAGE_LIST = "getLinkageList";
    /**
     * 设置回路参数
     */
    public final static String DEVICE_LINK_PARAM_SET = "deviceLinkageParamsSet";

    /**
     * 打开设备控制界面
     */
    public final static String OPEN_DEV_CRTL_PAGE = "openDeviceControlPage";
    /**
     * Value is all lowercase, unlike most values here, and String equality is case-sensitive, so
     * devicecontrol must match exactly.
     */
    public final static String DNA_CONTROL = "devicecontrol";
    /**
     * These four values are camel-case forms of their constant names.
     */
    public final static String H5_PRIVATE_DATA = "h5PrivateData";
    public final static String GPS_LOCATION = "gpsLocation";
    public final static String BROADLINK_PAY = "broadlinkPay";
    public final static String PHONE_VIBRATE = "phoneVibrate";

    /**
     * 获取网关的子设备列表
     */
    public final static String GET_GETWAY_SUBDEVLIST = "getGetwaySubDeviceList";
    /**
     * Value getDeviceProfile is a separate action from the lowercase deviceinfo above.
     */
    public final static String GET_DEV_PROFILE = "getDeviceProfile";


    /**
     * 删除家庭信息下的设备列表
     */
    public final static String DELETE_FAMILY_DEVICE_LIST = "deleteFamilyDeviceList";

    /**
     * 添加设备(批量)列表到家庭下面
     */
    public final static String ADD_DEVICE_LIST_TO_FAMILY = "addDeviceListToFamily";
    /**
     * 添加设备到家庭下面
     */
    public final static String ADD_DEVICE_TO_FAMILY = "addDeviceToFamily";
    /**
     * The constants from here on carry no comments; as above, only their values travel across the
     * bridge.
     */
    public final static String ADD_DEVICE_TO_NETWORK_INIT = "addDeviceToNetworkInit";
    public final static String ADD_SCENE_PAGE = "addScenePage";
    /**
     * Setter and getter for the voice broadcast flag are two actions that differ only in their set
     * or get prefix.
     */
    public final static String SET_VOICE_BROADCAST_ENABLE = "setVoiceBroadcastEnable";
    public final static String GET_VOICE_BROADCAST_ENABLE = "getVoiceBroadcastEnable";
    public final static String SET_NAVSTATUS_BAR_COLOR = "setNavigationStatusBar";
    public final static String VOICE_PLAY = "voicePlay";
    /**
     * The check action puts the verb first, checkDeviceAuth, rather than deviceAuthCheck.
     */
    public final static String DEVICE_AUTH = "deviceAuth";
    public final static String DEVICE_AUTH_CHECK = "checkDeviceAuth";

    /**
     * Value is plural, cloudServices.
     */
    public final static String CLOUD_SERVICE = "cloudServices";

    /**
     * Value wifiInfo has no get prefix, unlike several other read actions.
     */
    public final static String GET_WIFI_INFO = "wifiInfo";

    /**
     * Value openUrl is written with a lowercase rl.
     */
    public final static String OPEN_URL = "openUrl";

    /**
     * Must be sent exactly as written, including the Gateway spelling, which differs from the
     * Getway in getGetwaySubDeviceList above.
     */
    public final static String OPEN_GATEWAY_SUB_PRODUCT_CATEGORY_LIST_PAGE = "openGatewaySubProductCategoryListPage";
}
