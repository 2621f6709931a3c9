package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the add-device call: the endpoints to add to the family.
 */
public class ParamAddEndpoint {
    public List<BLEndpointInfo> endpoints = new ArrayList<>();

    public List<BLEndpointInfo> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<BLEndpointInfo> endpoints) {
        this.endpoints = endpoints;
    }

}
