/*
 * Wraps BLPicker for analytics. init starts collection and destory finishes it. The two event
 * methods add fixed keys to a parameter map before sending it. appEvent adds the category, the
 * event id and the platform and sends under id 10003. h5Event adds only the platform and sends
 * under id 10004.
 */
package cn.com.broadlink.unify.libs.data_picker;

import android.content.Context;

import cn.com.broadlink.sdkplugin.BLPicker;

import java.util.HashMap;
import java.util.Map;

public class BLDataPicker {
    public static final String ID_DATA_UPLOAD = "10003";
    public static final String ID_H5_UPLOAD = "10004";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_PLATFORM = "platform";
    public static final String PLATFORM_ANDROID = "android";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String TAG_DATA_UPLOAD = "app data";
    public static final String TAG_H5_UPLOAD = "h5 data";

    /**
     * BLPicker is initialised with the app credentials before picking is started.
     */
    public static void init(Context context, String appKey, String appSecret) {
        BLPicker.init(context, appKey, appSecret);
        BLPicker.startPick();
    }

    public static void destory() {
        BLPicker.finish();
    }

    /**
     * A null map is replaced with a new one. A map from the caller is changed in place, and any
     * categoryId, eventId or platform entries already in it are overwritten. For example,
     * appEvent(2000, 2101, {userId}) sends {userId, categoryId 2000, eventId 2101, platform
     * android}.
     */
    public static void appEvent(int categoryId, int eventId, Map<String, Object> pars) {
        if (pars == null) {
            pars = new HashMap<>();
        }
        pars.put(KEY_CATEGORY_ID, categoryId);
        pars.put(KEY_EVENT_ID, eventId);
        pars.put(KEY_PLATFORM, PLATFORM_ANDROID);
        BLPicker.onEvent(ID_DATA_UPLOAD, TAG_DATA_UPLOAD, pars);

    }

    /**
     * Sends the caller's map as is, adding only the platform; no category or event id is added.
     */
    public static void h5Event(Map<String, Object> pars) {
        if (pars == null) {
            pars = new HashMap<>();
        }
        pars.put(KEY_PLATFORM, PLATFORM_ANDROID);
        BLPicker.onEvent(ID_H5_UPLOAD, TAG_H5_UPLOAD, pars);
    }
}
