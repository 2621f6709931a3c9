package cn.com.broadlink.unify.libs.data_logic.product.data;

/**
 * Int codes for the ways a device can be configured, listed as values 0 through 7. No constant is
 * defined for 5.
 */
public class ProductConfigMethod {
    /**
     * 蓝牙
     */
    public static final int BLUE_TOOTH = 0;
    /**
     * 热点
     */
    public static final int AP = 1;
    /**
     * 智联
     */
    public static final int SMART_CONFIG = 2;
    /**
     * 白名单
     */
    public static final int WHITE_LIST = 3;
    /**
     * 扫描子设备
     */
    public static final int GENERAL_SUB_DEVICE = 4;
    /**
     * 通用热点
     */
    public final static int COMMON_AP          = 6;
    /**
     * 本地局域网模式
     */
    public final static int LOCAL_WIFI         = 7;
}
