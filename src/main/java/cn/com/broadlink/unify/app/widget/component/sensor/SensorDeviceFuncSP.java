/*
 * Stores, for each widget id, the list of sensor function keys chosen for that widget. The list is
 * kept as a JSON array string in a private SharedPreferences file, keyed by the id's decimal text.
 * One shared instance is created lazily behind a double-checked lock.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SensorDeviceFuncSP {

    public SharedPreferences mSharedPreferences;
    public static volatile SensorDeviceFuncSP mInstance;

    public SensorDeviceFuncSP() {

        mSharedPreferences = BLAppUtils.getApp().getSharedPreferences("widget_sensor_funcs", Context.MODE_PRIVATE);
    }

    public static SensorDeviceFuncSP getInstance() {

        if (mInstance == null) {
            synchronized (SensorDeviceFuncSP.class) {
                if (mInstance == null) {
                    mInstance = new SensorDeviceFuncSP();
                }
            }
        }
        return mInstance;
    }

    /**
     * Removes this widget's entry; apply writes to disk in the background.
     */
    public void deleteDeviceFunc(int appWidgetId) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(String.valueOf(appWidgetId));
        editor.apply();
    }

    /**
     * Never returns null: a missing or empty entry, or a parse that yields null, gives a new empty
     * list. Example: the stored text ["envtemp","envhumid"] gives a two-element list.
     */
    public List<String> getDeviceFunc(int appWidgetId) {

        List<String> funs = null;
        String str = mSharedPreferences.getString(String.valueOf(appWidgetId), null);
        if (!TextUtils.isEmpty(str)) {
            funs = JSON.parseArray(str, String.class);
        }
        return funs == null ? new ArrayList<>() : funs;
    }

    /**
     * Replaces any list already stored for the id, and apply updates memory at once while writing
     * to disk in the background.
     */
    public void setDeviceFunc(int appWidgetId, List<String> functions) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(String.valueOf(appWidgetId), JSON.toJSONString(functions));
        editor.apply();
    }
}
