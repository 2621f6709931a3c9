/*
 * Pairs an endpoint id with its gateway id; both are public strings with no checks, so either may
 * be null or set without the setters.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * One endpoint to share through a QR code.
 */
public class ParamGetQrCode {
    public String endpointId;
    public String gatewayId;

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

}
