package cn.com.broadlink.unify.libs.private_data.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * <p>Title: MTag</p>
 * <p>Description: APP模块使用标签</p>
 */
@Documented
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface MTag {
    // IFTTT分类数据缓存标签
    String MTAG_IFTTT_CATEGORY = "ifttt-category";
    // NFC页面的设备列表数据缓存标签
    String MTAG_NFC_DEVICE = "nfc-device";
    // NFC页面的场景列表数据缓存标签
    String MTAG_NFC_SCENE = "nfc-scene";
}
