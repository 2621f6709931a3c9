/*
 * Loads the product list for a country once into ProductDataCacheProvider, retrying every five
 * seconds until the cache reports it is initialised. The mInSyncProductList flag keeps one request
 * in flight; the network call and caching run on the io scheduler and the result is handled on the
 * main thread, where retries are scheduled.
 */
package cn.com.broadlink.unify.libs.data_logic.product;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BLProductInfoSyncServicer {

    public static volatile BLProductInfoSyncServicer mInstance;

    /**
     * Set before the request and cleared in onComplete or onError; while true, further sync calls
     * return at once.
     */
    public boolean  mInSyncProductList = false;

    public static BLProductInfoSyncServicer getInstance() {
        if (null == mInstance) {
            synchronized (BLProductInfoSyncServicer.class) {
                if (null == mInstance) {
                    mInstance = new BLProductInfoSyncServicer();
                }
            }
        }
        return mInstance;
    }

    /////////////////////////////////////////////////////// 产品列表数据相关 ///////////////////////////////////////////////////

    public void syncProductList(final String countryCode) {
        // Also returns without work when the country is empty or the list is already cached.
        if (TextUtils.isEmpty(countryCode) || ProductDataCacheProvider.getInstance().isProductListInit() || mInSyncProductList) {
            return;
        } else {
            mInSyncProductList = true;
        }
        IProductService service = IProductService.Creater.newService();
        Observable<GetProductListResult> observable = service.productList(countryCode,new ParamGetProductList());
        // Caching inside map stores the list on the io thread before the main thread sees the
        // result.
        observable = observable.map(new Function<GetProductListResult, GetProductListResult>() {
            @Override
            public GetProductListResult apply(GetProductListResult result) throws Exception {
                if (result != null && result.isSuccess()) {
                    ProductDataCacheProvider cacheProvider = ProductDataCacheProvider.getInstance();
                    cacheProvider.cacheProductList(result.getProductlist());
                }
                return result;
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetProductListResult>() {
                    @Override
                    public void onNext(GetProductListResult t) {
                        // A failed result schedules a retry; onComplete clears the flag right
                        // after, so the retry is not blocked when it runs five seconds later.
                        if (t == null || !t.isSuccess()) {
                            retrySyncProduct(countryCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before retrying, otherwise the delayed call would
                        // return at once.
                        mInSyncProductList = false;
                        retrySyncProduct(countryCode);
                    }

                    @Override
                    public void onComplete() {
                        mInSyncProductList = false;
                    }
                });
    }

    private void retrySyncProduct(final String countryCode) {
        // Handler() binds to the calling thread's looper, the main thread here since the observer
        // callbacks are delivered there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncProductList(countryCode);
            }
        },5*1000);
    }
}
