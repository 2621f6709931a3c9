/*
 * Carries one install product item, for whoever handles the install guide event.
 */
package cn.com.broadlink.unify.libs.data_logic.product.event;

import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;

public class InstallGuideEvent {
    public InstallProductListResult.ProductInfo productInfo;

    public InstallGuideEvent(InstallProductListResult.ProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
