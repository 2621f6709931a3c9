/*
 * Defines error codes for family operations, mostly from -2000 to -2034, covering protocol,
 * server, permission, QR code, count limits, naming and whether a device belongs to the family.
 * Some values are declared out of order, such as -2033 before -2032, so look codes up by value.
 * The last two constants, 10011 and -30129, are the same values that
 * ErrorCodeAccount.accountOrSessionError treats as account or session failures, so a family
 * response carrying either can go through that check.
 */
package cn.com.broadlink.unify.libs.error_code;

/**
 * Extends CommonErrorCode rather than ErrorCodeAccount, so its SESSION_INVALID is -30129 and does
 * not collide with ErrorCodeAccount.SESSION_INVALID, which is -1000. Code that imports both
 * classes must qualify the name to get the intended value. USER_UNLOGIN here (-2006) differs from
 * ErrorCodeAccount.UNLOGIN_IN (-1009), and accountOrSessionError does not accept it.
 */
public class ErrorCodeFamily extends CommonErrorCode {

    /**
     * 不支持的协议版本
     */
    public static final int FAMILY_UNSUPPORT_PROTOCOL_VERSION = -2000;

    /**
     * 服务器忙或者数据库异常
     */
    public static final int FAMILY_SERVER_BUSY = -2001;

    /**
     * 数据错误
     * */
    public static final int FAMILY_DATA_ERROR = -2002;

    /**
     * 申请是否无效
     */
    public static final int FAMILY_INVALID_APPLY = -2003;

    /**
     * 时间戳超过一天
     */
    public static final int FAMILY_TIMESTAMP_OUTOFDAY = -2004;

    /**
     * 用户未登录
     */
    public static final int USER_UNLOGIN = -2006;
    /**
     * 无权限
     */
    public static final int UN_PERMISSION = -2007;
    /**
     * 无此星球
     */
    public static final int FAMILY_NOT_EXIST = -2008;
    /**
     * 二维码失效
     */
    public static final int FAMILY_QRCODE_FAILURE = -2009;
    /**
     * 二维码无效
     */
    public static final int FAMILY_QRCODE_INVALID = -2010;
    /**
     * 创建的家庭个数超过限制
     */
    public static final int FAMILY_USER_HOME_NUM = -2011;
    /**
     * 删除的家庭不是用户创建的
     */
    public static final int FAMILY_USER_NOT_HOME_NUM = -2012;
    /**
     * 星球创造者已删除
     */
    public static final int FAMILY_CREATR_DELETED = -2013;
    /**
     * 过期的星球
     */
    public static final int FAMILY_VISION_INVALID = -2014;
    /**
     * 唯一码找不到设备
     */
    public static final int FAMILY_UNKOWN_BARCODE = -2015;
    /**
     * 星球下存在设备删除失败
     */
    public static final int FAMILY_DELETE_ERROR_BY_DEVICES = -2016;
    /**
     * 星球下存在场景删除失败
     */
    public static final int FAMILY_DELETE_ERROR_BY_MODULES = -2017;
    /**
     * 星球找不到对应的产品信息
     */
    public static final int FAMILY_NOT_FIND_PRODUCT = -2018;
    /**
     * 星球数据冲突
     */
    public static final int FAMILY_DATA_CONFLICTED = -2019;
    /**
     * 非公测用户
     */
    public static final int FAMILY_NOT_BETA_USER = -2020;
    /**
     * 星球名称冲突
     */
    public static final int FAMILY_NAME_CONFLICTED = -2021;
    /**
     * 非原始手机不能操作特定的星球，所有权，创建者
     */
    public static final int FAMILY_NOT_ORIGINAL_PHONE = -2022;
    /**
     * 星球数据过长
     */
    public static final int FAMILY_DATA_TOO_LONG = -2023;
    /**
     * 不能退此星球
     */
    public static final int FAMILY_CANNOT_QUIT_FAMILY = -2024;
    /**
     * key or value不合法
     */
    public static final int FAMILY_KEY_VALUE_NOT_ALLOWED = -2025;
    /**
     * 设备的数量超过限
     */
    public static final int FAMILY_TOO_DEVICES = -2026;
    /**
     * 该设备可能和当前登录的星云角色没有绑定或直联
     */
    public static final int FAMILY_DEVICE_UNBOUND_DEVICE = -2027;
    /**
     * 无权限操作
     */
    public static final int FAMILY_OPERATION_NOT_PERMITTED = -2028;
    /**
     * 参数不匹配
     */
    public static final int FAMILY_PARAMETEER_NOT_MATCH = -2029;
    /**
     * 设备不属于此家庭
     */
    public static final int FAMILY_DEVICE_NOT_BELONG_HOME = -2030;
    /**
     * 该设备不存在
     */
    public static final int FAMILY_DEVICE_NOT_EXIST = -2031;
    /**
     * 不支持子设备所属情景模块
     */
    public static final int FAMILY_CANNOT_DELETE_BECAUSE_SUBDEVICE = -2033;
    /**
     * 添加的情景模块数量超过限制
     */
    public static final int FAMILY_TOO_MANY_MODULES_ADDED = -2032;
    /**
     * 所邀请的用户不存在
     */
    public static final int FAMILY_USER_NOT_EXIST = -2034;


    /**账号异常*/
    public static final int ACCOUNT_LOGIN_INVALID = 10011;
    /**会话失效*/
    public static final int SESSION_INVALID = -30129;

}
