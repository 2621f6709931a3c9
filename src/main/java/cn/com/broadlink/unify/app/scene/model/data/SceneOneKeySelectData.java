/*
 * Records whether one device, identified by did, pid and roomId, is checked in a selection,
 * keeping the check state as a string flag instead of a boolean.
 */
package cn.com.broadlink.unify.app.scene.model.data;

public class SceneOneKeySelectData {

    /**
     * Check state is stored as the strings "1" and "0", so compare checkStatus against these
     * constants rather than parsing it; a new instance starts unselected.
     */
    public static final String CHECK_STATUS_SELECTED = "1";
    public static final String CHECK_STATUS_UNSELECTED = "0";

    public String checkStatus = CHECK_STATUS_UNSELECTED;
    public String did;
    public String pid;
    public String roomId;

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getDid() {
        return did;
    }

    public String getPid() {
        return pid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
