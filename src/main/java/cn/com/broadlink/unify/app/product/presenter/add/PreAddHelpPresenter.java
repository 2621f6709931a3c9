/*
 * Fetches the install guide for one product and hands it to the view. getInstallGuide shows a
 * loading state, builds a request from the device PID, the phone language and the family's country
 * code, runs the call on the io scheduler and handles the reply on the main thread.
 */
package cn.com.broadlink.unify.app.product.presenter.add;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IPreAddHelpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductVTService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.InstallGuideResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamInstallGuide;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

public class PreAddHelpPresenter extends IBasePresenter<IPreAddHelpView> {

    public void getInstallGuide(String devicePid) {
        getMvpView().onLoading(true);
        ParamInstallGuide paramInstallGuide = new ParamInstallGuide.GuideParamBuilder()
                .setDevicePid(devicePid)
                .setLanguage(BLPhoneUtils.getLanguage())
                .setCountry(BLFamilyCacheHelper.getFamilyCountryCode())
                .build();

        // The service is created with Boolean.FALSE, and the subscription is handed to
        // addDisposable from the base presenter.
        addDisposable(IProductVTService.Creater.newService(Boolean.FALSE).getProductInstallGuide(paramInstallGuide)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult baseDataResult, Throwable throwable) throws Exception {

                        // Loading is cleared first, whatever the outcome.
                        getMvpView().onLoading(false);

                        // A null result means the call ended in an error and shows a generic
                        // network failure toast; a result that isn't a success shows the server's
                        // error message; a success whose data converts to null is dropped without
                        // any message.
                        if (baseDataResult != null) {

                            if (baseDataResult.isSuccess()) {
                                InstallGuideResult installGuideResult = (InstallGuideResult) baseDataResult.dataInfo(InstallGuideResult.class);
                                if (installGuideResult != null) {
                                    getMvpView().onQueryInstallGuideResult(installGuideResult);
                                }
                            } else {
                                BLHttpErrCodeMsgUtils.errorMsgShow(baseDataResult);
                            }
                        } else {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        }
                    }
                }));


    }
}
