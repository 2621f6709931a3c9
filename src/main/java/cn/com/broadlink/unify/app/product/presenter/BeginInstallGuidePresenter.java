/*
 * Loads a product's quick-install guide for the view, either directly from a product id or by
 * first resolving a serial number to a product id. Both paths show loading, make their requests
 * off the main thread and deliver the result on it. Each ends with onLoading(false), followed by
 * either onQueryGuideSuccess with the guide or onQueryGuideFailure.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.product.view.IBeginInstallGuideView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.SNResult;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Description 快速安装说明页面
 */
public class BeginInstallGuidePresenter extends IBasePresenter<IBeginInstallGuideView> {

    /**
     * Sends the serial number and the server host to the install-guide endpoint;
     * queryInstallGuideInfo reads the response as product info carrying a pid. The request is
     * subscribed on io.
     */
    private Single<BaseDataResult> getPidBySNCode(String sn) {
        ParamInstallGuide paramInstallGuide = new ParamInstallGuide.SNParamBuilder()
                .setSN(sn)
                .setHost(AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getHost())
                .build();

        return IProductVTService.Creater.newService(false)
                .getProductInstallGuide(paramInstallGuide)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Fetches the guide for a known pid, using the phone language and the family's country code.
     */
    public void queryInstallGuideByPid(String pid) {
        ParamInstallGuide paramInstallGuide = new ParamInstallGuide.GuideParamBuilder()
                .setDevicePid(pid)
                .setLanguage(BLPhoneUtils.getLanguage())
                .setCountry(BLFamilyCacheHelper.getFamilyCountryCode())
                .build();
        getMvpView().onLoading(true);
        addDisposable(IProductVTService.Creater.newService(false)
                .getProductInstallGuide(paramInstallGuide)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult baseDataResult, Throwable throwable) throws Exception {
                        getMvpView().onLoading(false);
                        // A null result means the request ended in an error (throwable is set),
                        // and that is reported as a failure.
                        if (baseDataResult != null) {
                            if (!baseDataResult.isSuccess()) {
                                getMvpView().onQueryGuideFailure();
                                return;
                            }

                            InstallGuideResult productInfo = (InstallGuideResult) baseDataResult.dataInfo(InstallGuideResult.class);
                            // A successful response without guide data ends in
                            // onQueryGuideFailure.
                            if (productInfo != null) {
                                getMvpView().onQueryGuideSuccess(productInfo);
                            } else {
                                getMvpView().onQueryGuideFailure();
                            }
                        } else {
                            getMvpView().onQueryGuideFailure();
                        }
                    }
                }));
    }

    public void queryInstallGuideInfo(String sn) {
        getMvpView().onLoading(true);
        addDisposable(getPidBySNCode(sn)
                .flatMap(new Function<BaseDataResult, SingleSource<BaseDataResult>>() {
                    @Override
                    public SingleSource<BaseDataResult> apply(BaseDataResult baseDataResult) throws Exception {
                        // The second request is made only when the SN lookup succeeds and yields a
                        // non-empty pid; it asks for the guide with the language and the family
                        // country.
                        if (baseDataResult.isSuccess()) {
                            SNResult.ProductInfo productInfo = (SNResult.ProductInfo) baseDataResult.dataInfo(SNResult.ProductInfo.class);
                            if (productInfo != null && !TextUtils.isEmpty(productInfo.getPid())) {

                                ParamInstallGuide paramInstallGuide = new ParamInstallGuide.GuideParamBuilder()
                                        .setDevicePid(productInfo.getPid())
                                        .setLanguage(BLPhoneUtils.getLanguage())
                                        .setCountry(BLFamilyCacheHelper.getFamilyCountryCode())
                                        .build();
                                return IProductVTService.Creater.newService(false)
                                        .getProductInstallGuide(paramInstallGuide);
                            }
                        }
                        // Otherwise a new, empty BaseDataResult is emitted instead of a second
                        // request, so the subscriber still runs and loading is hidden.
                        return Single.just(new BaseDataResult());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult baseDataResult, Throwable throwable) throws Exception {
                        getMvpView().onLoading(false);
                        boolean success = false;
                        // A null result means one of the two requests ended in an error.
                        if (baseDataResult != null) {
                            if (baseDataResult.isSuccess()) {
                                InstallGuideResult productInfo = (InstallGuideResult) baseDataResult.dataInfo(InstallGuideResult.class);
                                if (productInfo != null) {
                                    getMvpView().onQueryGuideSuccess(productInfo);
                                    success = true;
                                }
                            }
                        }

                        // As in queryInstallGuideByPid, every outcome that is not a guide ends in
                        // onQueryGuideFailure: errors, non-success and missing guide data.
                        if (!success) {
                            getMvpView().onQueryGuideFailure();
                        }
                    }
                }));
    }

}
