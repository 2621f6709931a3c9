/*
 * Adds the product list to BaseResult's reply fields. productlist stays null when the reply
 * carries none, so a caller iterating it needs a null check.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import java.util.ArrayList;

/**
 * Reply of the product-list query: the products of the country.
 */
public class GetProductListResult extends BaseResult {
    public ArrayList<BLProductInfo> productlist;

    public ArrayList<BLProductInfo> getProductlist() {
        return productlist;
    }

    public void setProductlist(ArrayList<BLProductInfo> productlist) {
        this.productlist = productlist;
    }

}
