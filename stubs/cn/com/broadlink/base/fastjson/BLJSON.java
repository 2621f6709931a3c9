// Stand-in for the device maker's SDK fastjson wrapper.
package cn.com.broadlink.base.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Thin wrapper over fastjson. */
public final class BLJSON {
    private BLJSON() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
