/*
 * Prepares a service install by querying the package versions available for a product's pid. It
 * then sends the view to one of two pages, passing the first version in the list. A product
 * profile that declares "username" or "password" leads to the extra-input page, and any other
 * profile goes straight to the install page. A missing or empty version list shows a toast and
 * stops. An unsuccessful status shows its mapped message, and a thrown error shows the generic
 * message. The subscription is registered with addDisposable.
 */
package cn.com.broadlink.unify.app.device_ibg.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_ibg.view.IInstallDevicePrepareView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGPackageVersion;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.IBGService;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class InstallDevicePreparePresenter extends IBasePresenter<IInstallDevicePrepareView> {

    /**
     * Either function on its own is enough to require the extra-input page.
     */
    private boolean needInputContent(BLProductProfileInfo pro){

        if(EndpointProfileTools.supportFunction(pro,"username") ||
                EndpointProfileTools.supportFunction(pro,"password"))
            return true;

        return false;
    }

    public void start(final BLProductInfo productInfo){

        productInfo.setPid(productInfo.getPid());

        // Creates a new IBGService for each call. The version query runs on the io scheduler, and
        // both consumers run on the main thread.
        addDisposable(new IBGService().queryIBGServerVersion(productInfo.getPid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultQueryIBGPackageVersion>() {
                    @Override
                    public void accept(ResultQueryIBGPackageVersion resultQueryIBGPackageVersion) throws Exception {

                        if(resultQueryIBGPackageVersion.isSuccess()){

                            // These checks short-circuit in order, which guarantees that get(0)
                            // below always sees a non-empty list.
                            if(resultQueryIBGPackageVersion.getPkg() == null ||
                                    resultQueryIBGPackageVersion.getPkg().getVersions() == null ||
                                    resultQueryIBGPackageVersion.getPkg().getVersions().isEmpty()){

                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.service_version_no_obtain));
                                return;
                            }
                            // The profile is parsed only after a usable version has been
                            // confirmed.
                            BLProductProfileInfo pro = EndpointProfileTools.parsePileToObject(productInfo.getProfile());

                            if(needInputContent(pro)) {
                                // Takes the first version as returned. No sorting happens here, so
                                // the service's order decides which version is used.
                                getMvpView().toInputMoreContentPage(resultQueryIBGPackageVersion.getPkg().getVersions().get(0));
                            } else {
                                getMvpView().toInstallPage(resultQueryIBGPackageVersion.getPkg().getVersions().get(0));
                            }

                        } else {

                            // The status is mapped to message text and shown, and navigation does
                            // not happen.
                            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(resultQueryIBGPackageVersion.getStatus()));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error carries no result, so null is passed to get the generic
                        // error message.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                    }
                }));

    }

}
