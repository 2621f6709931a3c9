/*
 * Mutable holder for one widget's last known sensor state: the status data, an online flag, the
 * room name and the endpoint it shows. WidgetSensorStatusBuffer keeps one per widget id.
 */
package cn.com.broadlink.unify.app.widget.component.sensor;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class StatusWidgetSensor {

    public BLStdData status;

    /**
     * Defaults to true, so a newly created entry counts as online until a status save sets it
     * otherwise.
     */
    public boolean online = true;

    public String  room;

    public BLEndpointInfo endpointInfo;

    public BLStdData getStatus() {
        return status;
    }

    public void setStatus(BLStdData status) {
        this.status = status;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public BLEndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public void setEndpointInfo(BLEndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }
}
