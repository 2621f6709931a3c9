/*
 * Defines push error codes in the -25000s: push failure, no content, device not whitelisted, and a
 * changed push token.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodePush extends CommonErrorCode {

    /**
     * 推送失败
     */
    public static final int PUSH_FAIL = -25002;

    /**
     * 设备不在推送白名单中
     */
    public static final int PUSH_NOT_IN_W_LIST = -25009;

    /**
     * 请求没有推送内容
     */
    public static final int PUSH_NO_CONTENT = -25008;

    /**
     * 推送令牌改变
     */
    public static final int PUSH_TOKEN_CHANGED = -25010;
}
