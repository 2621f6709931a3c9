/*
 * Holds one row of the device selection list. The adapter treats a row with a null did as a room
 * header bound by roomId, and any other row as a device row bound by did.
 */
package cn.com.broadlink.unify.app.device_group.data;

public class DeviceGroupSelectData {

    public String pid;
    public String did;
    public int order;
    public String roomId;
    /**
     * Holds "1", "0" or "-1", matching the adapter's CHECK_STATUS constants. It must be non-null
     * before the row is bound.
     */
    public String checkStatus;
    public DeviceGroupSelectData(){

    }

    public String getPid () {
        return pid;
    }

    public String getDid () {
        return did;
    }

    public int getOrder () {
        return order;
    }

    public String getCheckStatus () {
        return checkStatus;
    }

    public void setPid (String pid) {
        this.pid = pid;
    }

    public void setDid (String did) {
        this.did = did;
    }

    public void setOrder (int order) {
        this.order = order;
    }

    public void setCheckStatus (String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRoomId () {
        return roomId;
    }

    public void setRoomId (String roomId) {
        this.roomId = roomId;
    }
}
