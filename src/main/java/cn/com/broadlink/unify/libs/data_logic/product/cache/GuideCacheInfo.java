/*
 * Holds two lists side by side: product types and guide entries. It offers both public fields and
 * getter/setter pairs, so direct field access and the accessors read and write the same
 * references.
 */
package cn.com.broadlink.unify.libs.data_logic.product.cache;

import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductGuideListInfo;

import java.util.List;

public class GuideCacheInfo {

    public List<InstallProductListResult.ProductType> productTypeList;
    public List<ProductGuideListInfo>                 contentList;

    /**
     * The no-argument constructor leaves both lists null, so callers must check for null until the
     * setters or the two-list constructor have filled them.
     */
    public GuideCacheInfo() {
    }

    public List<ProductGuideListInfo> getContentList() {
        return contentList;
    }

    public List<InstallProductListResult.ProductType> getProductTypeList() {
        return productTypeList;
    }

    public void setContentList(List<ProductGuideListInfo> contentList) {
        this.contentList = contentList;
    }

    public void setProductTypeList(List<InstallProductListResult.ProductType> productTypeList) {
        this.productTypeList = productTypeList;
    }

    /**
     * Stores the given list references as they are, with no copying or null checks.
     */
    public GuideCacheInfo(List<InstallProductListResult.ProductType> productTypeList,
                          List<ProductGuideListInfo> contentList) {
        this.productTypeList = productTypeList;
        this.contentList = contentList;
    }
}
