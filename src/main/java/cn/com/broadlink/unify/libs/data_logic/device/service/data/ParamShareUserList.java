package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the share-list queries: the endpoint whose shares are listed.
 */
public class ParamShareUserList {
    public String endpointId;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

}
