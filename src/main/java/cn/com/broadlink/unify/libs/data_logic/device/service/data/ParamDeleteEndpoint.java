package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the delete-device call: the endpoint to remove (its sub-devices go with it).
 */
public class ParamDeleteEndpoint {
    public DeleteEndpointInfo endpoint;

    public DeleteEndpointInfo getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(DeleteEndpointInfo endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Names the endpoint to delete.
     */
    public static class DeleteEndpointInfo {
        public String endpointId;

        public String getEndpointId() {
            return endpointId;
        }

        public void setEndpointId(String endpointId) {
            this.endpointId = endpointId;
        }

    }

}
