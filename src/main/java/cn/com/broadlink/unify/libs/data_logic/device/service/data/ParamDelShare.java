package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.ArrayList;

/**
 * Body of the cancel-share call: the shared endpoint (and its gateway) and the users to stop sharing with.
 */
public class ParamDelShare {
    public String endpointId;
    public String gatewayId;
    public ArrayList<String> shareTo;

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

    public ArrayList<String> getShareTo() {
        return shareTo;
    }

    public void setShareTo(ArrayList<String> shareTo) {
        this.shareTo = shareTo;
    }

}
