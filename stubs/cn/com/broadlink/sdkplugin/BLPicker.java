// Stand-in for the device maker's usage-data collection plugin.
package cn.com.broadlink.sdkplugin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collects usage events between startPick and finish; here they are kept in memory and logged, not sent. */
public final class BLPicker {
    private static final List<Map<String, Object>> EVENTS = new ArrayList<>();
    private static boolean sStarted;
    private static String sAppKey;

    private BLPicker() {
    }

    public static synchronized void init(Context context, String appKey, String appSecret) {
        sAppKey = appKey;
    }

    public static synchronized void startPick() {
        sStarted = sAppKey != null;
    }

    public static synchronized void finish() {
        sStarted = false;
        EVENTS.clear();
    }

    /** Records an event while collecting; ignored before startPick or after finish. */
    public static synchronized void onEvent(String id, String tag, Map<String, Object> params) {
        if (!sStarted) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("id", id);
        event.put("tag", tag);
        event.put("params", params == null ? null : new HashMap<>(params));
        EVENTS.add(event);
        Log.d("BLPicker", id + " " + tag + " " + params);
    }
}
