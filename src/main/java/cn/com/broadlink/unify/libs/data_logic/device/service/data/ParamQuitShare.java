package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the quit-share call: the endpoint shared with the user and the user who shares it.
 */
public class ParamQuitShare {
    public String endpointId;
    public String gatewayId;
    public String shareFrom;

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

}
