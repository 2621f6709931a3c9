package cn.com.broadlink.unify.libs.data_logic.room.data;

import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import java.util.List;

/**
 * EventBus message carrying the current family's room list after a sync; the list is null
 * and the result -1 when the sync failed.
 */
public class MessageRoomListInfo {
    public List<BLRoomInfo> roomList;
    public int result;

    public List<BLRoomInfo> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<BLRoomInfo> roomList) {
        this.roomList = roomList;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public MessageRoomListInfo(List<BLRoomInfo> roomList) {
        this.roomList = roomList;
    }
}
