/*
 * Sends a login analytics event that carries the user id, under category FUNCTION and event 2101.
 * A null user id sends nothing.
 */
package cn.com.broadlink.unify.libs.data_picker;

import java.util.HashMap;

/******************************************************
 * @Description : 账号相关
 *******************************************************/
public class BLDataPickerAccount {

    public static final String USER_ID = "userId";

    /**
     * 登录成功
     * @param userId 用户id
     */
    public static void login(String userId) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put(USER_ID, userId);
        BLDataPicker.appEvent(CategoryIds.FUNCTION, EventNameIds.Account.LOGIN, maps);
    }

}
