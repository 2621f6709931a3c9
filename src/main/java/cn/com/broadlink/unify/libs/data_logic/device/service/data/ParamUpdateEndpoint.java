package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

/**
 * Body of the update-device call: the endpoint whose attributes all replace the stored ones.
 */
public class ParamUpdateEndpoint {
    public BLEndpointInfo endpoint;

    public BLEndpointInfo getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(BLEndpointInfo endpoint) {
        this.endpoint = endpoint;
    }

}
