package cn.com.broadlink.unify.libs.data_logic.room.service.data;

import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import java.util.List;

/**
 * Request body of the room edit call: one entry per room to add, modify or delete.
 */
public class ParamEditRoom {
    public List<EditRoomInfo> manageinfo;

    public List<EditRoomInfo> getManageinfo() {
        return manageinfo;
    }

    public void setManageinfo(List<EditRoomInfo> manageinfo) {
        this.manageinfo = manageinfo;
    }

    /**
     * One room change; action is one of BLRoomDataManager.RoomAction.
     */
    public static class EditRoomInfo {
        public String roomid;
        public String name;
        public int order;
        public String action;

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public EditRoomInfo() {
        }

        /**
         * Copies id, name and order of the given room.
         */
        public EditRoomInfo(BLRoomInfo roomInfo) {
            this.roomid = roomInfo.getRoomid();
            this.name = roomInfo.getName();
            this.order = roomInfo.getOrder();
        }
    }

}
