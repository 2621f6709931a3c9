/*
 * Loads two kinds of install-guide data and pushes them to the bound view: the product category
 * list and the guide for one product. queryCategoryList first shows any usable cached result from
 * mCache. It then always asks the service again on an IO thread. The reply is grouped by type
 * through sortResultData, written back to mCache, and delivered on the main thread, so the view
 * can get a success callback twice. queryInstallGuide sends one product's guide request and routes
 * the reply to a success callback, a status-specific failure callback, or a generic retry toast.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IDeviceCategoryListView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.cache.GuideCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.product.cache.InstallGuideListCache;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductGuideListInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import androidx.core.util.Pair;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceCategoryListPresenter extends IBasePresenter<IDeviceCategoryListView> {

    /**
     * Holds the last non-empty category result as a GuideCacheInfo JSON string. It is read at the
     * start of queryCategoryList and overwritten from the IO thread inside the request chain.
     */
    public final InstallGuideListCache mCache = new InstallGuideListCache();

    /**
     * Appends one ProductGuideListInfo per type to list, in the order of productType. Each entry
     * holds every product whose producttype equals the type name, ignoring case. For example,
     * types [AC, Plug] and products p1 "ac" and p2 "Light" give [AC:[p1], Plug:[]]. p2 is dropped
     * because no type matches it. The work is types times products comparisons.
     */
    private void sortResultData(List<InstallProductListResult.ProductType> productType, List<InstallProductListResult.ProductInfo> productInfo,
                                List<ProductGuideListInfo> list) {
        ProductGuideListInfo product;
        ArrayList<InstallProductListResult.ProductInfo> productInfos;
        for (InstallProductListResult.ProductType type : productType) {
            String name = type.getName();
            product = new ProductGuideListInfo();
            // A fresh list per type keeps the groups from sharing one product list.
            productInfos = new ArrayList<InstallProductListResult.ProductInfo>();
            for (InstallProductListResult.ProductInfo info : productInfo) {
                if (name.equalsIgnoreCase(info.getProducttype())) {
                    productInfos.add(info);
                }
            }
            product.setTypeName(name);
            product.setProductList(productInfos);
            list.add(product);
        }
    }


    public void queryCategoryList(String country) {

        // Only decides whether the loading indicator is shown; the network request below is made
        // whether or not the cache was used.
        boolean hasCache = false;
        String data = mCache.getData();
        if (!TextUtils.isEmpty(data)) {
            GuideCacheInfo cacheInfo = JSON.parseObject(data, GuideCacheInfo.class);
            if (cacheInfo != null) {
                List<InstallProductListResult.ProductType> typeList = cacheInfo.getProductTypeList();
                List<ProductGuideListInfo> productGuideListInfo = cacheInfo.getContentList();
                // A cache missing either list is treated as if there were no cache, so the spinner
                // is shown and only the network result reaches the view.
                if (typeList != null && productGuideListInfo != null) {
                    hasCache = true;
                    Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>> pair
                            = new Pair<>(typeList, productGuideListInfo);
                    // Delivered synchronously, before the request starts, so the screen fills at
                    // once and is replaced later by fresh data.
                    getMvpView().onQueryCategoryListSuccess(pair);
                }
            }
        }


        // The country argument is sent as the request's language value.
        ParamInstallGuide paramGetProductList = new ParamInstallGuide.ProductParamBuilder().setLanguage(country).build();
        if (!hasCache) {
            getMvpView().onLoading(true);
        }
        addDisposable(IProductVTService.Creater.newService(Boolean.FALSE).getProductInstallGuide(paramGetProductList)
                .flatMap(new Function<BaseDataResult, SingleSource<Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>>>>() {
                    @Override
                    public SingleSource<Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>>> apply(BaseDataResult baseDataResult) throws Exception {
                        // A (null, null) pair means "no usable data"; the subscriber below turns
                        // it into onQueryCategoryListFailure instead of an Rx error.
                        Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>> resultPair
                                = new Pair<>(null, null);
                        if (baseDataResult.isSuccess()) {
                            InstallProductListResult result = null;
                            // A parse failure is swallowed and leaves result null, so the request
                            // ends through the (null, null) path rather than through throwable.
                            try {
                                result = (InstallProductListResult) baseDataResult.dataInfo(InstallProductListResult.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (result != null) {
                                List<InstallProductListResult.ProductInfo> productInfo = result.getProductlist();
                                List<InstallProductListResult.ProductType> productType = result.getProducttype();
                                List<ProductGuideListInfo> list = new ArrayList<>();
                                // An empty product or type list counts as no data; the cache is
                                // then left untouched, so earlier cached content survives a bad
                                // reply.
                                if (productInfo != null && !productInfo.isEmpty() && productType != null && !productType.isEmpty()) {
                                    sortResultData(productType, productInfo, list);
                                    resultPair = new Pair<>(productType, list);
                                    GuideCacheInfo cacheInfo = new GuideCacheInfo(productType, list);
                                    // The cache is saved on the IO thread before the pair reaches
                                    // the view, so the next call can show it even if this view is
                                    // gone.
                                    mCache.saveData(JSON.toJSONString(cacheInfo));
                                }
                            }
                        }
                        return Single.just(resultPair);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>>, Throwable>() {
                    @Override
                    public void accept(Pair<List<InstallProductListResult.ProductType>, List<ProductGuideListInfo>> pair, Throwable throwable) throws Exception {
                        // Hidden on every outcome, including when it was never shown because
                        // cached data existed.
                        getMvpView().onLoading(false);
                        if (throwable != null) {
                            throwable.printStackTrace();
                            getMvpView().onQueryCategoryListFailure();
                        } else {
                            // Catches both a failed status and the empty-list case, since each
                            // leaves the sentinel pair from the flatMap.
                            if (pair.first == null || pair.second == null) {
                                getMvpView().onQueryCategoryListFailure();
                            } else {
                                getMvpView().onQueryCategoryListSuccess(pair);
                            }
                        }
                    }
                }));
    }

    /**
     * Builds the request from the product's devpid, the phone language and the family's cached
     * country code, and shows the detail loading state until the reply arrives.
     */
    public void queryInstallGuide(InstallProductListResult.ProductInfo info) {
        getMvpView().onLoadingDetail(true);
        ParamInstallGuide paramInstallGuide = new ParamInstallGuide.GuideParamBuilder()
                .setDevicePid(info.getDevpid())
                .setLanguage(BLPhoneUtils.getLanguage())
                .setCountry(BLFamilyCacheHelper.getFamilyCountryCode())
                .build();
        addDisposable(IProductVTService.Creater.newService(Boolean.FALSE).getProductInstallGuide(paramInstallGuide)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult resultBaseDataResult, Throwable throwable) throws Exception {
                        getMvpView().onLoadingDetail(false);
                        if (resultBaseDataResult != null) {
                            if (resultBaseDataResult.isSuccess()) {
                                InstallGuideResult result = (InstallGuideResult) resultBaseDataResult.dataInfo(InstallGuideResult.class);
                                if (result != null) {
                                    getMvpView().onQueryInstallGuideSuccess(result);
                                } else {
                                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
                                }
                            } else {
                                // Only status -76002 is passed to the view with the full result;
                                // every other failed status shows the generic retry toast.
                                if (resultBaseDataResult.getStatus() == -76002) {
                                    getMvpView().onQueryInstallGuideFailure(resultBaseDataResult);
                                } else {
                                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
                                }
                            }
                        } else {
                            // A null result means the Single ended with an error; the throwable
                            // itself is not inspected.
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_load_failure_retry));
                        }
                    }
                }));

    }
}
