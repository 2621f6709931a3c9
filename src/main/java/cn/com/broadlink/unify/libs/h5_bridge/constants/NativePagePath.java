/*
 * Lists route paths for native pages as slash-separated strings grouped by a first segment such as
 * common, product, device, filelibrary or scene. Any caller building the same path by hand must
 * match these strings exactly.
 */
package cn.com.broadlink.unify.libs.h5_bridge.constants;

public class NativePagePath {
    public final static String QR_SCAN = "/common/scanQRCode";
    public final static String COMMON_WEB = "/common/web";
    public final static String MAIN_SUPPORT = "/common/support";
    public final static String PRODUCT_CATEGORY = "/product/category";
    public final static String PRODUCT_DETAIL = "/product/detail";
    /**
     * 设备列表
     */
    public final static String DEVICE_ADD_LIST = "/product/addlist";
    /**
     * Both device add paths live under /product, not /device.
     */
    public final static String DEVICE_ADD = "/product/add";
    /**
     * 产品配网
     */
    public final static String PRODUCT_CONFIG = "/common/productConfig";
    /**
     * 设备属性
     */
    public final static String DEVICE_ATTRIBUTE = "/device/attribute";

    /**
     * The two vGroup paths differ only in their final segment.
     */
    public final static String DEVICE_VGROUP_LIST = "/device/vGroupList";
    public final static String DEVICE_VGROUP_SET = "/device/vGroupSet";
    public final static String FILE_LIBRARY_SELECT = "/filelibrary/select";
    /**
     * 添加情景
     */
    public final static String ADD_SCENE = "/scene/add";

    public final static String DEVICE_SHARE_ATTRIBUTE = "/device/shareAttribute";
    /**
     * 设置无障碍权限
     */
    public final static String DEVICE_ACCESSIBILITY_PERMISSION_SET = "/device/accessibilityPermissionSet";

    /**
     * Only path here with three segments, nesting group under device.
     */
    public final static String DEVICE_GROUP_ATTRIBUTE  = "/device/group/groupAttribute";
    /**
     * 设备控制界面(组/单设备)
     */
    public final static String DEVICE_MAIN = "/device/h5";
}
