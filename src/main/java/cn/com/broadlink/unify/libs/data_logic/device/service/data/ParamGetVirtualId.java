package cn.com.broadlink.unify.libs.data_logic.device.service.data;

/**
 * Body of the virtual-id call: the kind of device and its product id.
 */
public class ParamGetVirtualId {
    public int devicetypeFlag;
    public String productId;

    public int getDevicetypeFlag() {
        return devicetypeFlag;
    }

    public void setDevicetypeFlag(int devicetypeFlag) {
        this.devicetypeFlag = devicetypeFlag;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
