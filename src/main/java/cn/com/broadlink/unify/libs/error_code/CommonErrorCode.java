/*
 * Holds the error codes shared by subclasses: zero for success and a client-side network error.
 */
package cn.com.broadlink.unify.libs.error_code;

public class CommonErrorCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /*****************
     * 客户端
     ***************/

    /**
     * 网络异常
     */
    public static final int NETWORK_ERROR = -49001;

}
