/*
 * Shared base for the discoverers. A live mDisposable counts as discovery in progress (isPosed),
 * and destroy disposes it. productInfoExist checks the product cache first and otherwise fetches
 * product details synchronously from the service. A successful fetch is cached, and a failing pid
 * is recorded in a static ignore list shared by every subclass, so that pid is never requested
 * again.
 */
package cn.com.broadlink.unify.app.product.utils;

import android.content.Context;

import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDiscoverDevice implements IDiscoverDevice {
    public Disposable mDisposable;
    /**
     * Static, so it is shared by all discoverers for the life of the process; nothing here ever
     * removes an entry.
     */
    public static List<String> mIgnorePid = new ArrayList<>();

    @Override
    public void destroy(Context context) {
        if (isPosed()) {
            mDisposable.dispose();
        }
    }

    public boolean isPosed() {
        return mDisposable != null && !mDisposable.isDisposed();
    }

    /**
     * A cached pid gives true. An uncached pid already on the ignore list gives false without a
     * request, and any other uncached pid triggers a fetch. Example: an uncached pid whose fetch
     * fails returns false and is added to mIgnorePid, so the next call returns false immediately.
     */
    public boolean productInfoExist(String pid) {

        boolean exist = false;
        BLProductInfo blProductInfo = ProductDataCacheProvider.getInstance().productInfo(pid);
        if (blProductInfo == null && !mIgnorePid.contains(pid)) {
            exist = loadProductInfo(pid);
        } else {
            exist = blProductInfo != null;
        }
        return exist;
    }

    private boolean loadProductInfo(String pid) {
        ParamGetProductDetail paramGetProductDetail = new ParamGetProductDetail(pid);
        // blockingSingle holds the calling thread until the request finishes, so this must not run
        // on the main thread. onErrorReturn turns a thrown failure into a NETWORK_ERROR result, so
        // a failure marks the pid as ignored instead of propagating.
        Boolean exist =IProductService.Creater.newService(false)
                .productDetail(paramGetProductDetail)
                .onErrorReturn(new Function<Throwable, ProductInfoResult>() {
                    @Override
                    public ProductInfoResult apply(Throwable throwable) throws Exception {
                        ProductInfoResult productInfoResult = new ProductInfoResult();
                        productInfoResult.setStatus(CommonErrorCode.NETWORK_ERROR);
                        return productInfoResult;
                    }
                })
                .map(new Function<ProductInfoResult, Boolean>() {
                    @Override
                    public Boolean apply(ProductInfoResult productInfoResult) throws Exception {
                        if (productInfoResult.isSuccess()) {
                            ProductDataCacheProvider.getInstance().cacheProductInfo(productInfoResult.getProductinfo());
                        }else {
                            mIgnorePid.add(pid);
                        }

                        return productInfoResult.isSuccess();
                    }
                }).blockingSingle();

        return exist;
    }
}
