/*
 * Defines app-level error codes from -80001 to -80005, covering bad parameters, empty content,
 * refused authorization, unknown device and a wrong app signature, beside the inherited shared
 * codes.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeApp extends CommonErrorCode {

    /**
     * 参数错误 ERROR
     */
    public static final int ERROR_PARAMS = -80001;

    /**
     * 内容或者格式不能为空
     */
    public static final int ERROR_CONTENT_OR_FORMAT = -80002;
    /**
     * 拒绝授权
     */
    public static final int ERROR_REJECT_AUTH = -80003;
    /**
     * 找不到对应设备
     */
    public static final int ERROR_DEVICE_NOT_FOUND = -80004;
    /**
     * App签名错误
     */
    public static final int ERROR_APP_SIGNATURE = -80005;
}
