package cn.com.broadlink.unify.libs.ircode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.libs.ircode.data.AcStatusCacheInfo;

import com.alibaba.fastjson.JSON;

import java.io.File;

/**
 * Where air-conditioner code files are kept on the phone, and the cache of each air
 * conditioner's last sent state.
 */
public final class IRAcCodeFileManager {

    private static final String DIR = "ircode_ac";

    private static final String PREFS = "ir_ac_status";

    private IRAcCodeFileManager() {
    }

    /**
     * The local file for the code file at that url: the url's last path segment (without its
     * query) in the app's "ircode_ac" folder; null for an empty url.
     */
    public static String irCodePath(String codeUrl) {
        if (TextUtils.isEmpty(codeUrl)) {
            return null;
        }
        String name = codeUrl;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = Integer.toHexString(codeUrl.hashCode());
        }
        File dir = new File(BLAppUtils.getApp().getFilesDir(), DIR);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * The device's last sent state, or null when none was kept.
     */
    public static AcStatusCacheInfo getAcCacheStatus(String deviceId) {
        String json = prefs().getString(deviceId, null);
        return json == null ? null : JSON.parseObject(json, AcStatusCacheInfo.class);
    }

    public static void setAcCacheStatus(String deviceId, AcStatusCacheInfo info) {
        prefs().edit().putString(deviceId, JSON.toJSONString(info)).apply();
    }

    private static SharedPreferences prefs() {
        return BLAppUtils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
