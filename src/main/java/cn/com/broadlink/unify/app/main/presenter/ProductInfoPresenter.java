package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataArrayResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.view.IProductInfoView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamAddDeviceQuery;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads what the product page shows for a pid: the product (from the cache, else from the cloud,
 * then cached) and its add-device entry of the catalogue (null when the catalogue has none). Also
 * answers which gateways of the family can take the product as a sub-device.
 */
public class ProductInfoPresenter extends IBasePresenter<IProductInfoView> {

    public BLEndpointDataManager mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());

    /**
     * Answers onProductInfo when the product is known, else onFail; nothing once the view is
     * detached. A progress dialog shows meanwhile.
     */
    public void getProductInfo(final String pid) {
        final BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
        if (progressDialog != null) {
            progressDialog.show();
        }
        addDisposable(Observable.zip(productInfo(pid), addDeviceProduct(pid), (Object product, Object entry) -> new Object[]{product, entry})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (!isViewAttached()) {
                        return;
                    }
                    BLProductInfo product = pair[0] instanceof BLProductInfo ? (BLProductInfo) pair[0] : null;
                    AddDeviceProductInfo entry = pair[1] instanceof AddDeviceProductInfo ? (AddDeviceProductInfo) pair[1] : null;
                    if (product == null) {
                        getMvpView().onFail();
                    } else {
                        getMvpView().onProductInfo(product, entry);
                    }
                }, throwable -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (isViewAttached()) {
                        getMvpView().onFail();
                    }
                }));
    }

    /** The cached product, else the cloud's (cached on success); an empty marker when unknown. */
    private Observable<Object> productInfo(String pid) {
        BLProductInfo cached = TextUtils.isEmpty(pid) ? null : ProductDataCacheProvider.getInstance().productInfo(pid);
        if (cached != null) {
            return Observable.just(cached);
        }
        return IProductService.Creater.newService(Boolean.FALSE).productDetail(new ParamGetProductDetail(pid))
                .map(result -> {
                    if (result.isSuccess() && result.getProductinfo() != null) {
                        ProductDataCacheProvider.getInstance().cacheProductInfo(result.getProductinfo());
                        return (Object) result.getProductinfo();
                    }
                    return (Object) result;
                });
    }

    /** The catalogue's add-device entry of the product; an empty marker when it has none or fails. */
    private Observable<Object> addDeviceProduct(String pid) {
        return IProductVTService.Creater.newService(Boolean.FALSE).getProductInfo(ParamAddDeviceQuery.buildParamProduct(pid))
                .map(result -> {
                    List<AddDeviceProductInfo> list = result.isSuccess() ? result.dataInfo(AddDeviceProductInfo.class) : null;
                    return list == null || list.isEmpty() ? (Object) result : (Object) list.get(0);
                })
                .onErrorReturnItem(new BaseDataArrayResult<AddDeviceProductInfo>());
    }

    /**
     * True when the serial code came with the product (the product was reached by scanning or
     * typing its SN): such a sub-device is added from its gateway's page. Null or empty: false.
     */
    public boolean isTcDev(String snCode) {
        return !TextUtils.isEmpty(snCode);
    }

    /**
     * The family's top-level gateways that speak every protocol of the product's profile, in cache
     * order; empty when the product or its profile is unknown.
     */
    public ArrayList<BLEndpointInfo> rmGatewayList(BLProductInfo productInfo) {
        ArrayList<BLEndpointInfo> gateways = new ArrayList<>();
        BLProductProfileInfo productProfile = productInfo == null ? null : BLProductProfileParser.parseObject(productInfo.getProfile());
        if (productProfile == null) {
            return gateways;
        }
        List<String> protocols = EndpointProtocolTools.protocols(productProfile);
        for (BLEndpointInfo endpoint : mEndpointDataManager.endpointCacheList()) {
            if (!TextUtils.isEmpty(endpoint.getGatewayId())) {
                continue;
            }
            BLProductProfileInfo gatewayProfile = EndpointProfileTools.profileInfoByPid(endpoint.getProductId());
            if (gatewayProfile != null && EndpointProtocolTools.gatewayContainsProtocols(gatewayProfile, protocols)) {
                gateways.add(endpoint);
            }
        }
        return gateways;
    }
}
