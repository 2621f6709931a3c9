/*
 * Holds the endpoints and version that a device-list reply carries. endpoints starts as an empty
 * list rather than null, so reading it before anything is set gives an empty list.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply data of the device-list query: the family's endpoints and the list version.
 */
public class DataEndpointList {
    public List<BLEndpointInfo> endpoints = new ArrayList<>();
    public String version;

    public List<BLEndpointInfo> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<BLEndpointInfo> endpoints) {
        this.endpoints = endpoints;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
