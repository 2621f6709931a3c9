/*
 * Sends two smart-life events. An article read carries the article id under did and the time as a
 * raw timestamp. A product click carries the pid under did, the device type and the country code.
 * Both go under category FUNCTION, with event ids 3000 and 3001. A null userId sends nothing.
 */
package cn.com.broadlink.unify.libs.data_picker;

import java.util.HashMap;

/******************************************************
 * @Description : 智能生活统计定义
 *******************************************************/
public class BLDataPickerSmartLife {

    /**
     * 用户阅读文章数据统计
     * @param userId 用户id
     * @param articleId 文章id
     * @param time 用户阅读文章时间戳
     */
    public static void readArticle(String userId, String articleId, long time) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put(DID, articleId);
        // The time is sent as the raw long value, while BLDataPickerProgram formats its times as
        // text.
        maps.put(TIME, time);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.SmartLife.READ_ARTICLE, maps);
    }

    /**
     * 用户智能产品点击数据统计
     * @param userId 用户id
     * @param pid 产品pid
     * @param deviceType 设备类型码
     * @param countryCode  国家编号
     */
    public static void productClick(String userId, String pid, long deviceType, String countryCode) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put(DID, pid);
        maps.put(DEVICE_TYPE, deviceType);
        maps.put(COUNTRY_CODE, countryCode);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.SmartLife.PRODUCT_CLICK, maps);

    }

    public static final String USER_ID = "userId";
    public static final String DID = "did";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String TIME = "time";
    public static final String DEVICE_TYPE = "deviceType";

}
