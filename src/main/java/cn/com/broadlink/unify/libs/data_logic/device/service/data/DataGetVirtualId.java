package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Reply data of the virtual-id call: the endpoint id the server assigned.
 */
public class DataGetVirtualId {
    public String endpointId;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

}
