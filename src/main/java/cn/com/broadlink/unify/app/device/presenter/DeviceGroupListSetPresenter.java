/*
 * Backs a screen where the user picks a display group for an endpoint. loadProductGroups reads the
 * product's group list from the product cache, or fetches it from the product service and caches
 * it, then hands it to the view. queryGroupShowInfo picks the group whose parameters match the
 * endpoint's current abilities. modifyGroupIcon wraps the chosen group with appliance data and an
 * icon, repacks it into the endpoint's vGroup string, and saves it through the endpoint data
 * manager while a loading dialog is shown.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.app.device.view.IDeviceGroupListSetMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevApplianceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceGroupListSetPresenter extends IBasePresenter<IDeviceGroupListSetMvpView> {

    /**
     * Injected data manager, used both to look up endpoints and to save their group string.
     */
    public BLEndpointDataManager mBLEndpointDataManager;

    public DeviceGroupListSetPresenter(BLEndpointDataManager endpointService) {
        super();
        this.mBLEndpointDataManager = endpointService;
    }

    /**
     * Looks up the endpoint by device id through the injected data manager.
     */
    public BLEndpointInfo endpointInfo (String did) {
        return mBLEndpointDataManager.endpointInfo(did);
    }

    public void loadProductGroups(String pid) {
        // A cache hit answers synchronously and skips the network request entirely.
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(pid);

        if (productInfo != null) {
            getMvpView().onLoadDeviceGroupSuccess(productInfo.groupInfo());
            return;
        }

        final ParamGetProductDetail paramGetProductDetail = new ParamGetProductDetail();
        paramGetProductDetail.setPid(pid);
        // On a cache miss the detail is fetched on the io scheduler and delivered on the main
        // thread.
        IProductService.Creater.newService(true)
                .productDetail(paramGetProductDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfoResult productInfoResult) {
                        // A successful result is cached only while the view is attached, so a
                        // result that arrives after detach is neither cached nor shown.
                        if (isViewAttached() && productInfoResult != null && productInfoResult.isSuccess() && productInfoResult.getProductinfo() != null) {
                            ProductDataCacheProvider.getInstance().cacheProductInfo(productInfoResult.getProductinfo());
                            getMvpView().onLoadDeviceGroupSuccess(productInfoResult.getProductinfo().groupInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the empty onComplete, so a failed fetch gives the view no
                        // callback at all.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public void modifyGroupIcon(BLEndpointInfo endpointInfo, BLProductProfileInfo.GroupInfo groupInfo, BLDevApplianceInfo devApplianceInfo, String showIcon) {

        // A null appliance info is replaced with a fresh one so the setters below always have a
        // target.
        if (devApplianceInfo == null) {
            devApplianceInfo = new BLDevApplianceInfo();
        }

        // The profile group is copied into a device group so that the appliance data can be
        // attached to it.
        BLDevGroupInfo devGroupInfo = new BLDevGroupInfo(groupInfo);

        // Only the first predefined category is used, and only when the list has at least one
        // entry; otherwise the appliance keeps its existing category.
        if (devGroupInfo.getPredefinedcategory() != null && devGroupInfo.getPredefinedcategory().size() > 0) {
            devApplianceInfo.setCategory(devGroupInfo.getPredefinedcategory().get(0));
        }

        devApplianceInfo.setShowIcon(showIcon);

        devGroupInfo.setVDevice(devApplianceInfo);

        // The endpoint's current vGroup and the new group are combined into the string that is
        // saved as the endpoint's group.
        String vGroup = EndpointGroupTools.rePackageVGroup(endpointInfo.getVGroup(), devGroupInfo);
        mBLEndpointDataManager.modifyEndpointGroup(endpointInfo.getEndpointId(), vGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens when the request subscribes; onComplete closes
                        // it.
                        if (isViewAttached()) {
                            getMvpView().showLoadingDialog(null);
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        if (isViewAttached() && baseDataResult != null && baseDataResult.isSuccess()) {
                            // Only a result whose status is success is reported as success.
                            getMvpView().onModifyGroupInfoSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is routed to onComplete so the dialog is dismissed on both
                        // outcomes, with no success callback.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getMvpView().dismissDialog();
                        }
                    }
                });
    }

    /**
     * Returns the first group whose parameter list holds the same elements as curAbility, ignoring
     * order and duplicates.
     */
    public BLProductProfileInfo.GroupInfo queryGroupShowInfo(List<BLProductProfileInfo.GroupInfo> groupInfos, List<String> curAbility) {
        if (groupInfos != null && curAbility != null) {
            for (BLProductProfileInfo.GroupInfo groupInfo : groupInfos) {
                // Containment is checked both ways to test set equality: params [a, b] match
                // abilities [b, a], but [a] does not match [a, b].
                if (groupInfo.getParams().containsAll(curAbility) && curAbility.containsAll(groupInfo.getParams())) {
                    return groupInfo;
                }
            }
        }
        // When nothing matches, or either list is null, the first group is the fallback.
        return groupInfos.get(0);
    }
}
