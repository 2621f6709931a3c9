/*
 * Contract for caching product data: the category list, single product records and the full
 * product list, each with a matching read method that returns what was cached.
 */
package cn.com.broadlink.unify.libs.data_logic.product.cache;

import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;

import java.util.List;

public interface IProductDataCacheProvider {

    void cacheCategoryList(List<AddDeviceCategoryInfo> categoryInfoList);

    void cacheProductInfo(BLProductInfo productInfo);

    void cacheProductList(List<BLProductInfo> infoList);

    List<AddDeviceCategoryInfo> categoryList();

    /**
     * Looks up one cached product by its pid.
     */
    BLProductInfo productInfo(String pid);

    List<BLProductInfo> productList();
}
