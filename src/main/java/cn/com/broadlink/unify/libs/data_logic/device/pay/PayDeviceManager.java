/*
 * Keeps, per signed-in user, the ids of devices enabled for payment voice broadcast as a JSON
 * array in preferences, under a key that appends the user id to a fixed prefix. Each change reads
 * the stored list, edits it and writes the whole list back.
 */
package cn.com.broadlink.unify.libs.data_logic.device.pay;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PayDeviceManager {

    public static final String KEY_VOICE_PAY_DEVICE_LIST = "KEY_VOICE_PAY_DEVICE_LIST";

    public String key() {
        return KEY_VOICE_PAY_DEVICE_LIST + BLAccountCacheHelper.userInfo().getUserId();
    }

    /**
     * Adding an id already present does nothing and removing an absent id changes nothing; the
     * updated list is returned so callers can tell whether any device remains.
     */
    public List<String> setDevice(Context context, String deviceId, boolean enable) {
        List<String> list = queryDevices(context);
        if (enable) {
            if(!list.contains(deviceId)) {
                list.add(deviceId);
            }
        } else {
            list.remove(deviceId);
        }
        BLPreferencesUtils.putString(context, key(), JSON.toJSONString(list));
        return list;
    }

    public boolean queryDeviceEnable(Context context, String deviceId) {
        return queryDevices(context).contains(deviceId);
    }

    public List<String> queryDevices(Context context) {
        List<String> list = new ArrayList<String>();
        String json = BLPreferencesUtils.getString(context, key());
        // With nothing stored the result is an empty, modifiable list.
        if(json != null) {
            list = JSON.parseArray(json, String.class);
        }
        return list;
    }
}
