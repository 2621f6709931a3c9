package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

/**
 * Reply of the product-detail query: the product of the asked pid ("productinfo"), null when the
 * status is an error.
 */
public class ProductInfoResult extends BaseResult {
    public BLProductInfo productinfo;

    public BLProductInfo getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(BLProductInfo productinfo) {
        this.productinfo = productinfo;
    }

    /** The error code of a failed query: the status (e.g. -14061 for a product not released). */
    public int getError() {
        return getStatus();
    }
}
