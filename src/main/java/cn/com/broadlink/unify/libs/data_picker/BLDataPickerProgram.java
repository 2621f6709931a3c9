/*
 * Builds analytics events for the TV guide: viewing a day's schedule, choosing an operator,
 * setting the home and operator areas, subscribing to a programme and watching a channel. Each
 * method returns without sending anything when userId is null. Otherwise it fills a HashMap and
 * passes it to BLDataPicker.appEvent under category FUNCTION with its Program event id. Timestamps
 * are turned into text by getStringByFormat, using the device's default time zone and locale.
 */
package cn.com.broadlink.unify.libs.data_picker;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/******************************************************
 * @Description : 节目点播统计
 *******************************************************/
public class BLDataPickerProgram {

    public static final String USER_ID = "userId";

    /**
     * 用户查看某天节目时间表数据统计
     * @param userId 用户id
     * @param watchDate 用户查看的日期
     */
    public static void watchProgramList(String userId, long watchDate) {
        if (userId == null) {
            return;
        }
        // currentDate records the day the event was sent, next to the day that was viewed. For
        // example, looking at tomorrow's schedule gives a watchDate one day after currentDate.
        long currentTimeMillis = System.currentTimeMillis();
        String currentDate = getStringByFormat(currentTimeMillis, "yyyy-MM-dd");
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put("watchDate", getStringByFormat(watchDate, "yyyy-MM-dd"));
        maps.put("currentDate", currentDate);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Program.WATCH_PROGRAM_LIST, maps);

    }

    /**
     * 设置运营商
     * @param userId 用户id
     * @param newOperatorId 新运营商id
     * @param newOperatorName 新运营商名称
     * @param oldOperatorId 旧运营商id
     * @param oldOperatorName 旧运营商名称
     */
    public static void setOperator(String userId, int newOperatorId, String newOperatorName, int oldOperatorId,
            String oldOperatorName) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        // An oldOperatorId of 0 is treated as no previous operator and left out of the map. The
        // old name is left out only when it is null, so the two checks are independent. For
        // example, setOperator(u, 5, "A", 0, null) sends only userId, newOperatorId 5 and
        // newOperatorName A.
        if (oldOperatorId != 0) {
            maps.put("oldOperatorId", oldOperatorId);
        }
        if (oldOperatorName != null) {
            maps.put("oldOperatorName", oldOperatorName);
        }
        maps.put("newOperatorId", newOperatorId);
        maps.put("newOperatorName", newOperatorName);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Program.SET_OPERATOR, maps);

    }

    /**
     * 设置地区
     * @param userId 用户id
     * @param homeCountry 用户家庭地址(国家)
     * @param homeProvince 用户家庭地址(省)
     * @param homeCity 用户家庭地址(城市)
     * @param operatorCountry 运营商注册地址(国家)
     * @param operatorProvince 运营商注册地址(省)
     * @param operatorCity 运营商注册地址(城市)
     */
    public static void setArea(String userId, String homeCountry, String homeProvince, String homeCity,
            String operatorCountry, String operatorProvince, String operatorCity) {
        if (userId == null) {
            return;
        }
        // org.json's put can throw JSONException, and any exception in this block drops the whole
        // event without logging it. A null argument leaves its key out of the JSON object.
        try {
            JSONObject familyJson = new JSONObject();
            familyJson.put("country", homeCountry);
            familyJson.put("province", homeProvince);
            familyJson.put("city", homeCity);

            JSONObject programJson = new JSONObject();
            programJson.put("country", operatorCountry);
            programJson.put("province", operatorProvince);
            programJson.put("city", operatorCity);

            HashMap<String, Object> maps = new HashMap<>();
            maps.put(USER_ID, userId);
            // Each area is sent as one JSON text string, not as a nested map.
            maps.put("family", familyJson.toString());
            maps.put("program", programJson.toString());
            BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Program.SET_AREA, maps);
        } catch (Exception e) {
        }

    }

    /**
     * 订阅节目
     * @param userId 用户id
     * @param time 节目订阅时间戳
     * @param channel 订阅的频道名称+编号
     * @param channelName 频道名称
     * @param programName 订阅的节目名称
     */
    public static void subscribeProgram(String userId, long time, String channel, String channelName,
            String programName) {
        if (userId == null) {
            return;
        }
        // The full local date and time is sent, and zoneinfo is sent with it so the receiver knows
        // which time zone the text is in.
        String date = getStringByFormat(time, "yyyy-MM-dd HH:mm:ss");
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put("time", date);
        maps.put("zoneinfo", TimeZone.getDefault().getID());
        maps.put("channel", channel);
        maps.put("channelName", channelName);
        // The programme name goes under the key did, the same key that other events in these files
        // use for ad, article and product ids.
        maps.put("did", programName);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Program.SUBSCRIBE_PROGRAM, maps);

    }

    /**
     * 收看频道
     * @param userId 用户id
     * @param channel 收看的频道名称+编号
     * @param channelName 频道名称
     * @param programName 节目名称
     */
    public static void watchChannel(String userId, String channel, String channelName, String programName) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put("channel", channel);
        maps.put("channelName", channelName);
        maps.put("did", programName);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Program.WATCH_CHANNEL, maps);

    }

    /**
     * Creates a new SimpleDateFormat on every call, using the default locale and time zone. A bad
     * pattern throws, the exception is printed, and null is returned. For example, 86400000 with
     * the pattern yyyy-MM-dd gives 1970-01-02 in a UTC time zone.
     */
    public static String getStringByFormat(long timestamp, String format) {
        String dateStr = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            java.util.Date date = new java.util.Date(timestamp);
            dateStr = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

}
