/*
 * Annotation grouping int codes for an article element's kind (text, image or video), with -1 for
 * an unknown kind.
 */
package cn.com.broadlink.unify.libs.data_logic.life.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface ArticleElementType {

    int ELEMENT_TYPE_UNKNOWN = -1;
    int ELEMENT_TYPE_TEXT = 1;
    int ELEMENT_TYPE_IMAGE = 2;
    int ELEMENT_TYPE_VIDEO = 3;

}
