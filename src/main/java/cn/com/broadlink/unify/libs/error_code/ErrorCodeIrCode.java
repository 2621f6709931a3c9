/*
 * Defines infrared-code service errors, mostly from -16001 to -16105, and also declares 10003,
 * 10004, -14054 and -3004. Since it extends CommonErrorCode, it also carries the inherited
 * NETWORK_ERROR (-49001) next to its own NETWORD_ERROR (-3004). These are two distinct values with
 * the same description, so a test meant to catch either network failure has to compare against
 * both.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeIrCode extends CommonErrorCode {

    /********************
     * 红外(ircode,iridcmap,iridcmd)错误码
     *******************/

    /**
     * 无权限操作
     */
    public static final int NO_PERMISSION = 10003;
    /**
     * 服务器忙
     */
    public static final int IR_SERVER_BUSY = -16001;
    /**
     * 数据错误
     */
    public static final int IR_DATA_ERROR = -16002;
    /**
     * 课表无此aid红外
     */
    public static final int IR_CANNOT_FIND_IRCODE = -16003;
    /**
     * 存在异常 星球内有一样的设备型号，或者课表有一样的aid的记录
     */
    public static final int IR_IRCODE_EXIST = -16004;
    /**
     * 服务器繁忙
     */
    public static final int IR_SERVER_IS_BUSY = -16005;

    /**
     * Has its own value, -16006, separate from IR_DATA_ERROR (-16002), so a comparison against one
     * does not match the other.
     */
    public static final int IR_DATA_ERROR2 = -16006;

    /**
     * 输入字段不符合适要求
     */
    public static final int IR_INPUT_NOT_MATCH = -16009;

    public static final int IR_DATA_NOT_FIND = -16011;
    /**
     * 红外数据不匹配
     */
    public static final int IR_IRCODE_NOT_MATCH = -16012;
    /**
     * 地区不合法
     */
    public static final int IR_REGIN_MOT_PERMITTED = -16013;
    /**
     * 地区ID不匹配
     */
    public static final int IR_REGION_ID_NOT_MATCH = -16014;
    /**
     * 未授权访问
     */
    public static final int IR_PERMISSION_NOT_APPROVED = -16102;
    /**
     * ir接口错误
     */
    public static final int IR_URl_ERROR = -16101;

    /**
     * 超过下载次数
     */
    public static final int IR_DIWNLOAD_REACH_LIMIT = -16104;

    /**
     * 无权限查看
     */
    public static final int IR_NO_PERMISSION = -16105;

    /**
     * 数据异常
     */
    public static final int FAMILY_DATA_EXCEPTION = - 14054;



    /****************
     * http 本地错误码 -3000 开始
     *
     **************/

    /**
     * 网络异常
     */
    public static final int NETWORD_ERROR = -3004;

    /**
     * http服务器繁忙
     */
    public static final int HTT_SERVER_BUSY = 10004;
}
