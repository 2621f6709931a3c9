package cn.com.broadlink.tool.libs.common.tools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reflection over data classes.
 */
public final class DataParseUtils {

    private DataParseUtils() {
    }

    /**
     * Declared fields of clz and its superclasses, subclass fields first, stopping before
     * stopClass (e.g. Object.class); private and static fields are included.
     */
    public static List<Field> getFields(Class<?> clz, Class<?> stopClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clz; c != null && !c.equals(stopClass); c = c.getSuperclass()) {
            Collections.addAll(result, c.getDeclaredFields());
        }
        return result;
    }
}
