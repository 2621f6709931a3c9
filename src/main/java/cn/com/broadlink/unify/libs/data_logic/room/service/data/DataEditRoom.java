package cn.com.broadlink.unify.libs.data_logic.room.service.data;

import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import java.util.List;

/**
 * Reply data of a room edit: the rooms the server created, with their new ids.
 */
public class DataEditRoom {
    public List<BLRoomInfo> addroom;

    public List<BLRoomInfo> getAddroom() {
        return addroom;
    }

    public void setAddroom(List<BLRoomInfo> addroom) {
        this.addroom = addroom;
    }

}
