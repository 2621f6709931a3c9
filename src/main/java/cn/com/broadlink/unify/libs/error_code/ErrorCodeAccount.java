/*
 * Defines account and login error codes, mostly negative values from -1000 to -1099, plus 10011
 * and -30129, with SUCCESS and NETWORK_ERROR inherited from CommonErrorCode. Constants are not
 * declared in numeric order, so look a code up by value, not by position. accountOrSessionError
 * gathers five of these codes (session invalid, login elsewhere, account exception, not logged in,
 * and the server's session-invalid code) so callers can test a response code against all of them
 * with one call.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeAccount extends CommonErrorCode {

    /**
     * 服务器繁忙
     */
    public static final int SERVER_BUSY = -1001;

    /**
     * 会话失效
     */
    public static final int SESSION_INVALID = -1000;
    /**
     * 验证码错误
     */
    public static final int ERROR_VERIFICATION_CODE = -1002;

    /**
     * 账号已注册
     */
    public static final int ACCOUNT_HAS_REGISTERED = -1003;

    /**
     * 请求超时
     */
    public static final int REQUERST_TIME_EXPIRED = -1004;

    /**
     * 数据错误
     */
    public static final int ERROR_DATA = -1005;

    /**
     * 密码错误
     */
    public static final int ACCOUNT_PASSWORD_ERR = -1006;

    /**
     * Has its own value, -1007, separate from ERROR_VERIFICATION_CODE (-1002) and VCODE_INVALID2
     * (-1039), so a comparison against one of them never matches the others.
     */
    public static final int VCODE_INVALID = -1007;
    /**
     * 密码错误 带剩余次数
     */
    public static final int ACCOUNT_PASSWORD_ERR2 = -1008;
    /**
     * 未登录
     */
    public static final int UNLOGIN_IN = -1009;
    /**
     * 密码格式错误
     */
    public static final int PASSWORD_ERR = -1010;

    /**
     * 头像不存在
     */
    public static final int ICON_NOT_EXIST = -1011;
    /**
     * 帐号在别处登录
     */
    public static final int LOGIN_AGAIN = -1012;

    /**
     * 校验失败
     */
    public static final int INFORMATION_NOT_MATCH = -1013;
    /**
     * 登录失败,请3小时后重试
     */
    public static final int SIGN_AFTER_3_HOURS = -1014;
    /**
     * 邮箱格式错误
     */
    public static final int EMAIL_ERR = -1015;

    /**
     * 账号已绑定
     */
    public static final int ACCOUNT_ALREALY_ASSOCIATED = -1016;
    /**
     * 账号被其他用户关联
     */
    public static final int ACCOUNT_ALREALY_ASSOCIATED_OTHER_USER = -1017;
    /**
     * 第三方账号未绑定
     */
    public static final int THRID_ACCOUNT_UNBIND = -1018;
    /**
     * 更新头像指定的URL图片超过限定5OOKB
     */
    public static final int UPDATE_AVATAR_EXCEED_500KB = -1019;

    /**
     * 邮箱或密码错误
     */
    public static final int EMAIL_PASSWORD_ERROR = -1020;
    /**
     * 注册太频繁或者被禁止注册
     */
    public static final int REGISTRATION_FREQUENT = -1021;
    /**
     * 第三方userkey不存在或邮箱错误
     */
    public static final int ACCOUNT_NOT_EXIST_3RD = -1022;


    /**第三方授权失败*/
    public static final int ACCOUNT_3RD_OAUTH_FAILED = -1052;

    public static final int REMAINNIBF_SIGNIN_TIMES = -1023;

    public static final int SEBD_VCODE_ERROR = -1027;


    /**
     * Declared ahead of -1028 and -1029, which shows that declaration order does not follow the
     * numbers.
     */
    public static final int SEND_VCODE_TOO_FREQUENTLY = -1030;

    /**
     * 校准手机号码错误
     */
    public static final int MOBILE_PHONE_NUMBER_ERROR = -1028;

    /**
     * 只有自己才可以修改头像
     */
    public static final int AVARAR_SAVE_ERROR = -1029;

    /**
     * 验证码过期或不存在
     */
    public static final int VCODE_TIMEOUT_OR_NOT_EXIST = -1031;


    /**手机号已被注册*/
    public static final int MOBILE_PHONE_NUM_REGISTERED = -1032;

    /**手机登录密码错误*/
    public static final int MOBOLE_PHONE_PASSWORD_ERROR = -1033;

    /**验证码未过期*/
    public static final int VCODE_UNDER_VALIDATION = -1034;

    /**帐号不存在*/
    public static final int ACCOUNT_NOT_EXIST = -1035;

    /**请求过于频繁*/
    public static final int TOO_FREQUENT_REQUEST = -1036;

    /**注册信息错误*/
    public static final int SIGNIN_INFORMATION_ERROR = -1037;

    /**邮箱已注册*/
    public static final int EMAIL_HAS_REGISTERED = -1038;

    /**验证码错误*/
    public static final int VCODE_INVALID2 = -1039;

    /**短信发送频繁*/
    public static final int SMS_SEND_FREQUENT = -1040;

    /**数据过长*/
    public static final int DATA_TOO_LONG = -1041;


    public static final int PERMISSION_FORMAT_ERROR = -1042;

    /**权限已存在*/
    public static final int PERMISSION_EXISTS = -1043;

    /**角色格式错误*/
    public static final int ROLE_FORMAT_ERROR = -1044;

    /**角色已存在*/
    public static final int ROLE__EXIST = -1045;

    public static final int COMPANY_EXISTS = -1046;

    public static final int COMPANY_NOT_EXISTS = -1047;

    public static final int lICENSE_NOT_EXISTS = -1048;

    /**账号已被禁用*/
    public static final int ACCOUNT_HAS_BEEN_DISABLED = -1049;

    /**密码已设置*/
    public static final int PASSWORD_HAS_BEEN_SET = -1050;

    /**不支持第三方Oauth授权*/
    public static final int ACCOUNT_UNSUPPORTED_3RD_OAUTH_PLATFORM = -1051;

    /**
     * Sits at -1099, away from the run of consecutive codes that ends at -1054.
     */
    public static final int ACCOUT_FREQUERT_OPERATION = -1099;

    /**
     * 账号异常
     */
    public static final int ACCOUNT_LOGIN_INVALID = 10011;
    /**
     * 账号已注消
     */
    public static final int ACCOUNT_HAS_DESOTRYED = -1054;

    /**
     * 服务器返回的会话失效
     */
    public static final int SESSION_INVALID_BY_APPFRONT = -30129;

    /**
     * 账号或session失效
     *
     * @param errCode err Code
     * @return 是否为账号或session失效的错误码
     */
    public static boolean accountOrSessionError(int errCode) {
        // The matching cases fall through to one shared return. For example, -1012 (LOGIN_AGAIN)
        // and 10011 both give true, while -1001 (SERVER_BUSY) reaches default and gives false.
        // Case labels must be distinct constant values or the switch won't compile, so a new code
        // whose value equals an existing case can't be added as its own label.
        switch (errCode) {
            // -1000 is the account session code and -30129 is the one labelled as coming from the
            // server. ErrorCodeFamily also declares 10011 and -30129, so family responses carrying
            // those values return true here as well.
            case SESSION_INVALID:
            case LOGIN_AGAIN:
            case ACCOUNT_LOGIN_INVALID:
            case UNLOGIN_IN:
            case SESSION_INVALID_BY_APPFRONT:
                return true;
            default:
                return false;
        }
    }


}
