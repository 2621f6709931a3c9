/*
 * Backs the device group list settings screen. It looks up endpoints through the injected
 * BLEndpointDataManager and loads a product's group definitions. loadProductGroups fetches the
 * product detail by pid on an IO thread, parses its profile on the main thread, and passes the
 * profile's groups to the view.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.app.device.view.IDeviceGroupListSetMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceGroupListSetPresenter extends IBasePresenter<IDeviceGroupListSetMvpView> {

    /**
     * Supplied through the constructor, which DeviceGroupListSetPresenter_Factory calls.
     */
    public BLEndpointDataManager mBLEndpointDataManager;

    public DeviceGroupListSetPresenter(BLEndpointDataManager mBLEndpointDataManager) {
        this.mBLEndpointDataManager = mBLEndpointDataManager;
    }

    public BLEndpointInfo endpointInfo(String endpointId){
        return mBLEndpointDataManager.endpointInfo(endpointId);
    }

    /**
     * The view gets onLoadDeviceGroupSuccess only when it is still attached, the reply succeeded,
     * productinfo is present and the profile parses. Every other outcome, errors included, ends
     * with no callback at all.
     */
    public void loadProductGroups(String pid){
        ParamGetProductDetail authDeviceInfo = new ParamGetProductDetail();
        authDeviceInfo.setPid(pid);
        IProductService.Creater.newService(Boolean.TRUE).productDetail(authDeviceInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ProductInfoResult productDetailResult) {
                        // The reply arrives asynchronously, so the attachment check comes before
                        // getMvpView is touched.
                        if(isViewAttached() && productDetailResult != null && productDetailResult.isSuccess() && productDetailResult.getProductinfo() != null){
                            BLProductProfileInfo profileInfo = BLProductProfileParser.parseObject(productDetailResult.getProductinfo().getProfile());
                            if(profileInfo != null){
                                getMvpView().onLoadDeviceGroupSuccess(profileInfo.getGroups());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the empty onComplete, so a failed request leaves the screen
                        // unchanged.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
