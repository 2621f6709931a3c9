/*
 * Bundles three product records into one mutable holder: a stored product entry, add-device
 * product data, and a per-device record from a serial-number result. Each field is public and also
 * has a getter and setter, and nothing is computed or checked.
 */
package cn.com.broadlink.unify.app.product.view.activity.data;

import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;

public class EventBusGetSnInfo {
    public BLProductInfo  productinfo;
    public AddDeviceProductInfo addDeviceProductInfo;
    /**
     * This is the nested ProductInfo type of SNResult, a different type from the BLProductInfo
     * held in productinfo.
     */
    public SNResult.ProductInfo deviceInfo;

    public AddDeviceProductInfo getAddDeviceProductInfo() {
        return addDeviceProductInfo;
    }

    public SNResult.ProductInfo getDeviceInfo() {
        return deviceInfo;
    }

    public BLProductInfo getProductinfo() {
        return productinfo;
    }

    public void setAddDeviceProductInfo(AddDeviceProductInfo addDeviceProductInfo) {
        this.addDeviceProductInfo = addDeviceProductInfo;
    }

    public void setDeviceInfo(SNResult.ProductInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setProductinfo(BLProductInfo productinfo) {
        this.productinfo = productinfo;
    }
}
