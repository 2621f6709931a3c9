/*
 * Loads device categories and the product list for each category for the add-device screen.
 * Network calls run on the io scheduler, and results reach the attached view on the main thread.
 * Categories are shown first from an in-memory cache provider and then refreshed from the server;
 * a successful non-empty reply replaces that cache. After each successful fetch, the product list
 * is saved per category did in a private SharedPreferences file, and it is read back when a later
 * fetch fails or is rejected. Every callback checks that the view is still attached before
 * touching it.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.product.view.IAddDeviceCategoryProductMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceCategoryInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamAddDeviceQuery;

import com.alibaba.fastjson.JSON;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceCategoryProductPresenter extends IBasePresenter<IAddDeviceCategoryProductMvpView> {
    /**
     * Holds the product-list fallback: the key is the category did and the value is a JSON array.
     */
    public SharedPreferences mProductSharedPreferences;

    public AddDeviceCategoryProductPresenter(Context context) {
        mProductSharedPreferences = context.getSharedPreferences("AddWiFiProductList", Context.MODE_PRIVATE);
    }

    private void saveProductList(AddDeviceCategoryInfo categoryInfo, List<AddDeviceProductInfo> productList) {
        // Null or empty lists are never written, so an earlier non-empty cached list survives an
        // empty server reply.
        if (productList != null && !productList.isEmpty()) {
            SharedPreferences.Editor editor = mProductSharedPreferences.edit();
            editor.putString(categoryInfo.getDid(), JSON.toJSONString(productList));
            editor.apply();
        }
    }

    private List<AddDeviceProductInfo> cacheProductList(AddDeviceCategoryInfo categoryInfo) {
        String productListJson = mProductSharedPreferences.getString(categoryInfo.getDid(), null);
        if (productListJson != null) {
            try {
                // A missing key gives null and malformed JSON throws. Both cases fall through to
                // an empty list, which callers treat as no cache.
                return JSON.parseArray(productListJson, AddDeviceProductInfo.class);
            } catch (Exception ignore) {
            }
        }
        return new ArrayList<>();
    }

    public void initData() {
        List<AddDeviceCategoryInfo> categoryInfoList = ProductDataCacheProvider.getInstance().categoryList();
        // Cached categories are shown at once only when some exist. The network query below always
        // runs, and its reply refreshes the view again.
        if (!categoryInfoList.isEmpty()) {
            getMvpView().refreshCategoryList(categoryInfoList);
        }
        queryCategoryList();
    }

    public void queryCategoryList() {
        IProductVTService.Creater.newService(Boolean.FALSE).getCategoryList(ParamAddDeviceQuery.buildParamCategory()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<BaseDataArrayResult<AddDeviceCategoryInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Runs at subscribe time, so the view learns that a query started before the
                // request finishes.
                getMvpView().startQueryCategoryList();
            }

            @Override
            public void onSuccess(@NonNull BaseDataArrayResult<AddDeviceCategoryInfo> baseDataArrayResult) {
                if (!isViewAttached()) {
                    //view是否已断开
                    return;
                }
                if (baseDataArrayResult.isSuccess()) {
                    List<AddDeviceCategoryInfo> categoryInfoList = baseDataArrayResult.dataInfo(AddDeviceCategoryInfo.class);
                    // Only a non-empty result updates the cache. An empty, rejected or failed
                    // reply calls refreshCategoryList(null) and leaves the old cache as it was.
                    if (categoryInfoList != null && !categoryInfoList.isEmpty()) {
                        ProductDataCacheProvider.getInstance().cacheCategoryList(categoryInfoList);
                        getMvpView().refreshCategoryList(categoryInfoList);
                    } else {
                        getMvpView().refreshCategoryList(null);
                    }
                } else {
                    getMvpView().refreshCategoryList(null);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (!isViewAttached()) {
                    //view是否已断开
                    return;
                }
                getMvpView().refreshCategoryList(null);
            }
        });
    }

    public void queryProductList(final AddDeviceCategoryInfo categoryInfo) {
        IProductVTService.Creater.newService(Boolean.FALSE).getProductList(ParamAddDeviceQuery.buildParamProductList(categoryInfo.getDid())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<BaseDataArrayResult<AddDeviceProductInfo>>() {
            // Each query builds its own dialog and keeps it in this observer, so the matching
            // callback can dismiss it.
            private BLProgressDialog progressDialog;

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The subscription goes to addDisposable before the dialog is built. The view must
                // be attached at this point, because its context builds the dialog.
                addDisposable(disposable);
                progressDialog = BLProgressDialog.createDialog(getMvpView().getContext());
                progressDialog.show();
            }

            @Override
            public void onSuccess(@NonNull BaseDataArrayResult<AddDeviceProductInfo> baseDataArrayResult) {
                if (!isViewAttached()) {
                    //view是否已断开
                    return;
                }
                progressDialog.dismiss();
                if (baseDataArrayResult.isSuccess()) {
                    List<AddDeviceProductInfo> productList = baseDataArrayResult.dataInfo(AddDeviceProductInfo.class);
                    // The list is saved before the view sees it, so the cache matches the last
                    // successful reply. An empty reply still reaches the view but is not cached.
                    saveProductList(categoryInfo, productList);
                    getMvpView().onGetProductList(categoryInfo, productList);
                } else {
                    // The server rejected the request. The cached list for this category is used
                    // instead, and the server's error message is shown only when nothing is
                    // cached.
                    List<AddDeviceProductInfo> productList = cacheProductList(categoryInfo);
                    if (productList.isEmpty()) {
                        BLHttpErrCodeMsgUtils.errorMsgShow(baseDataArrayResult);
                    } else {
                        getMvpView().onGetProductList(categoryInfo, productList);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (!isViewAttached()) {
                    //view是否已断开
                    return;
                }
                progressDialog.dismiss();
                List<AddDeviceProductInfo> productList = cacheProductList(categoryInfo);
                if (productList.isEmpty()) {
                    // A transport error has no result object, so null is passed. The cast selects
                    // the BLBaseResult overload of errorMsgShow.
                    BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                } else {
                    getMvpView().onGetProductList(categoryInfo, productList);
                }
            }
        });
    }

}
