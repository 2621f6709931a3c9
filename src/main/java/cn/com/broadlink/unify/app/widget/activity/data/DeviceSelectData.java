/*
 * Holds one row of a device selection list: an AdapterDataType tag plus, when a row needs one, the
 * BLEndpointInfo it shows; the fields are public and also reachable through the getters and
 * setters.
 */
package cn.com.broadlink.unify.app.widget.activity.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

public class DeviceSelectData {

    public AdapterDataType type;

    public BLEndpointInfo endpointInfo;

    /**
     * Only the type is set, so endpointInfo stays null and readers must handle that.
     */
    public DeviceSelectData(AdapterDataType type) {
        setType(type);
    }

    public DeviceSelectData(AdapterDataType type, BLEndpointInfo endpointInfo) {
        setType(type);
        setEndpointInfo(endpointInfo);
    }

    public BLEndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public AdapterDataType getType() {
        return type;
    }

    public void setEndpointInfo(BLEndpointInfo endpointInfo) {
        this.endpointInfo = endpointInfo;
    }

    public void setType(AdapterDataType type) {
        this.type = type;
    }
}
