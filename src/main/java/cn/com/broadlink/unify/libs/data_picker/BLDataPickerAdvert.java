/*
 * Sends an ad-click event with the user id, the ad id under the key did, the ad type and the
 * country code, under category FUNCTION and event 5000.
 */
package cn.com.broadlink.unify.libs.data_picker;

import java.util.HashMap;

/******************************************************
 * @Description : 广告点击事件
 *******************************************************/
public class BLDataPickerAdvert {

    public static final String USER_ID = "userId";
    public static final String AD_ID = "did";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String AD_TYPE = "type";

    public static void advertClick(String userId, String adId, int adType, String countryCode) {
        // Only userId is checked. A null adId or countryCode is still put into the map, because
        // HashMap accepts null values.
        if (userId == null) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        maps.put(AD_ID, adId);
        maps.put(AD_TYPE, adType);
        maps.put(COUNTRY_CODE, countryCode);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Advertisement.ADVERT_CLICK, maps);

    }

}
