/*
 * Keeps the last known status of each endpoint in a process-wide concurrent map keyed by endpoint
 * id, mirrored to a JSON file under the base path. initCacheStatus loads the file into the map.
 * setEndpointStatus and getCacheStatus touch only the map. cacheDeviceStatus writes the whole map
 * back asynchronously, and clearStatusCache empties both the map and the file.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk.snapshot;

import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BLEndpointSnapshotCache {

    /**
     * All callers share this map through the static methods; nothing reaches disk until
     * cacheDeviceStatus runs.
     */
    public static ConcurrentHashMap<String, BLStdData> mCacheEndpointStatusMap = new ConcurrentHashMap<>();

    public static void initCacheStatus() {
        String jsonStr = BLFileIOUtils.readFile2String(deviceStatusCacheFilePath());
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = JSON.parseObject(jsonStr);
                // Each value is turned back into JSON and parsed as BLStdData, converting the
                // generic JSON value into the typed class. Entries added before a failing one stay
                // in the map.
                for (Map.Entry entry : json.entrySet()) {
                    mCacheEndpointStatusMap.put((String) entry.getKey(), JSON.parseObject(JSON.toJSONString(entry.getValue()), BLStdData.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String deviceStatusCacheFilePath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(BLSettings.BASE_PATH);
        stringBuilder.append("/cache/main/status.json");
        return stringBuilder.toString();
    }

    public static void setEndpointStatus(String endpointId, BLStdData data) {
        mCacheEndpointStatusMap.put(endpointId, data);
    }

    public static void cacheDeviceStatus() {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                try {
                    BLLogUtils.d("CacheEndpointStatus:" + JSON.toJSONString(mCacheEndpointStatusMap));
                    // The write runs on an io thread and the subscription is not kept, so callers
                    // return before the file is written and write errors are only printed.
                    BLFileIOUtils.writeFileFromString(deviceStatusCacheFilePath(), JSON.toJSONString(mCacheEndpointStatusMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static boolean clearStatusCache() {
        mCacheEndpointStatusMap.clear();
        try {
            // Returns false when the file is missing or cannot be deleted, even though the map is
            // already empty by then.
            return new File(deviceStatusCacheFilePath()).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static BLStdData getCacheStatus(String endpointId) {
        return mCacheEndpointStatusMap.get(endpointId);
    }

}
