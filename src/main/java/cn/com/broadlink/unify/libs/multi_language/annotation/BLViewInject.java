package cn.com.broadlink.unify.libs.multi_language.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field to be found by id and, when a key is given, to get its text and hint from
 * {@code BLMultiResourceFactory}. Read at run time by {@code BLViewTextInjectUtils}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BLViewInject {

    /**
     * Id of the view in the layout.
     */
    int id();

    /**
     * String resource of the view's text; 0 for none.
     */
    int textKey() default 0;

    /**
     * String resource of the view's hint; 0 for none.
     */
    int hintKey() default 0;
}
