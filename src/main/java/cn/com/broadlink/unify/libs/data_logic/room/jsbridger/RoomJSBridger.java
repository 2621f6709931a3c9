package cn.com.broadlink.unify.libs.data_logic.room.jsbridger;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.DBRoomHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.h5_bridge.IRoomJSBridger;

import com.alibaba.fastjson.JSONObject;

/**
 * Gives the device pages a room of the current data: {"roomId", "name", "familyId"}.
 */
public class RoomJSBridger implements IRoomJSBridger {

    /**
     * The room as JSON, or null when there is no such room.
     */
    @Override
    public String roomInfo(String roomId) {
        BLRoomInfo room = roomId == null ? null : new DBRoomHelper(AppDBHelper.class).roomInfo(roomId);
        if (room == null) {
            return null;
        }
        JSONObject object = new JSONObject(true);
        object.put("roomId", room.getRoomid());
        object.put("name", room.getName());
        object.put("familyId", room.getFamilyId());
        return object.toJSONString();
    }
}
