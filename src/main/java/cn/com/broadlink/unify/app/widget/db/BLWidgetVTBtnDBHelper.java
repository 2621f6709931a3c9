/*
 * Keeps a process-wide map from widget id, stored as a decimal string, to device DID. The map is
 * loaded from a private preferences file, where it is kept as one JSON object. getInstance creates
 * the single helper, and its constructor reads the stored JSON into mWidgetMap. Lookups then read
 * only the in-memory map. Every change writes the whole map back under DEVICE_WIDGET_ID_KEY with
 * apply(), which updates memory at once and writes to disk in the background.
 */
package cn.com.broadlink.unify.app.widget.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BLWidgetVTBtnDBHelper {

    public SharedPreferences mWidgetPreferences;

    public static final String DEVICE_WIDGET_ID_KEY = "device_widget_info";

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built helper.
     */
    public static volatile BLWidgetVTBtnDBHelper mInstance;

    public HashMap<String, String> mWidgetMap;

    public BLWidgetVTBtnDBHelper() {
        mWidgetPreferences = BLAppUtils.getApp().getSharedPreferences("WidgetInfo", Context.MODE_PRIVATE);
        initData();
    }

    public static BLWidgetVTBtnDBHelper getInstance() {
        if (mInstance == null) {
            synchronized (BLWidgetVTBtnDBHelper.class) {
                if (mInstance == null) {
                    mInstance = new BLWidgetVTBtnDBHelper();
                }
            }
        }
        return mInstance;
    }

    private void initData() {
        mWidgetMap = new HashMap<>();
        String jsonString = mWidgetPreferences.getString(DEVICE_WIDGET_ID_KEY, null);
        if (!TextUtils.isEmpty(jsonString)) {
            // Each stored value is cast to String. A missing or empty entry leaves the map empty.
            JSONObject jsonObject = JSON.parseObject(jsonString);
            for (Map.Entry<String, Object> objectEntry : jsonObject.entrySet()) {
                mWidgetMap.put(objectEntry.getKey(), (String) objectEntry.getValue());
            }
        }
    }

    public void deleteDeviceId(String deviceDid) {
        int appWidgetId = deviceWidgetId(deviceDid);
        // 0 means no widget holds this DID, so nothing is written. Only the first match found is
        // removed.
        if (appWidgetId != 0) {
            mWidgetMap.remove(String.valueOf(appWidgetId));
            SharedPreferences.Editor editor = mWidgetPreferences.edit();
            editor.putString(DEVICE_WIDGET_ID_KEY, JSON.toJSONString(mWidgetMap));
            editor.apply();
        }
    }

    public int deviceWidgetId(String deviceDid) {
        // Linear scan over the values, so deviceDid must be non-null. HashMap iteration order is
        // unspecified, so if one DID is bound to several widgets, any one of them may come back.
        // Example: with {"17":"abc"}, a lookup of "abc" returns 17.
        for (String key : mWidgetMap.keySet()) {
            String value = mWidgetMap.get(key);
            if (deviceDid.equals(value)) {
                return Integer.parseInt(key);
            }
        }
        return 0;
    }

    public String getWidgetDevice(int appWidgetId) {
        // An empty map triggers a reload from preferences, so a lookup re-reads the stored JSON
        // whenever nothing is bound.
        if (mWidgetMap == null || mWidgetMap.isEmpty()) {
            initData();
        }
        return mWidgetMap.get(String.valueOf(appWidgetId));

    }

    public void removeWidgetDevice(int[] appWidgetId) {
        for (int widgetId : appWidgetId) {
            // Ids that are not in the map are ignored, but the map is rewritten to preferences
            // even when nothing was removed.
            mWidgetMap.remove(String.valueOf(widgetId));
        }
        SharedPreferences.Editor editor = mWidgetPreferences.edit();
        editor.putString(DEVICE_WIDGET_ID_KEY, JSON.toJSONString(mWidgetMap));
        editor.apply();
    }

    public void setWidgetDevice(int widgetId, String deviceDid) {
        // Binding an id that is already present replaces its previous DID.
        mWidgetMap.put(String.valueOf(widgetId), deviceDid);
        SharedPreferences.Editor editor = mWidgetPreferences.edit();
        editor.putString(DEVICE_WIDGET_ID_KEY, JSON.toJSONString(mWidgetMap));
        editor.apply();
    }
}
