/*
 * Groups install-guide products under one type name. typeName labels the group and productList
 * holds that type's InstallProductListResult.ProductInfo entries, with no logic beyond getters and
 * setters.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import java.util.List;

public class ProductGuideListInfo {

    public String                                     typeName;
    public List<InstallProductListResult.ProductInfo> productList;

    public List<InstallProductListResult.ProductInfo> getProductList() {
        return productList;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setProductList(List<InstallProductListResult.ProductInfo> productList) {
        this.productList = productList;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
