/*
 * Holds a single device error code, marking an ir_code not yet learned.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeDevice{

    /**
     * ir_code 未学习
     */
    public static final int IRCODE_UNSTUDY = -4299;
}
