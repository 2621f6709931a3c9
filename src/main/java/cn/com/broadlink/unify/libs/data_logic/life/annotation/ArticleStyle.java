/*
 * Annotation holding three int style codes; ArticleStyleInfo tags its cover display style field
 * with it.
 */
package cn.com.broadlink.unify.libs.data_logic.life.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface ArticleStyle {

    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;

}
