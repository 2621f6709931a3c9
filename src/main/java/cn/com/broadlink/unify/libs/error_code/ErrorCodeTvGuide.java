/*
 * Holds one error code, -44974, for an expired TV programme list.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeTvGuide {

    /**
     * 节目单过期
     */
    public static final int ERROR_EXPIRE = -44974;
}
