/*
 * Holds a single error code, ARTICLE_NOT_EXIST, with the value -74987.
 */
package cn.com.broadlink.unify.libs.error_code;

public class ErrorCodeLife {

    public static final int ARTICLE_NOT_EXIST = -74987;
    
}
