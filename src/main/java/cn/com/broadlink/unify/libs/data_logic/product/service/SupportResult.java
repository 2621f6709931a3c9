/*
 * Integer codes returned by checkProductIsSupport: supported, unsupported, network error, and
 * unknown error.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Documented
public @interface SupportResult {
    int SUPPORT = 0;
    int UN_SUPPORT = 1;
    int NETWORK_ERROR = 2;
    int UNKNOWN_ERROR = 3;
}
