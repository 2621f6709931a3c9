/*
 * Fetches the notification IFTTT linkages of one device through the IFTTT manager and passes them
 * to the view. The request runs on the io scheduler and its result arrives on the main thread. A
 * progress dialog taken from the view brackets the request, and failures and unsuccessful results
 * end in a network error toast.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceIFTTTListView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceIFTTTListPresenter extends IBasePresenter<IDeviceIFTTTListView> {


    public BLIFTTTManager mBLIFTTTManager;

    public DeviceIFTTTListPresenter(BLIFTTTManager iftttManager) {
        super();
        this.mBLIFTTTManager = iftttManager;
    }

    public void queryNotifyIfTTTInByDid (String did) {

        // The did selects which device's notification linkages are requested.
        mBLIFTTTManager.getNotifityFTTTListByDid(did).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTTList>() {

                    // The dialog is taken once, when the observer is built, and a null dialog is
                    // skipped on show and dismiss.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(ResultIFTTTList resultIFTTTList) {
                        if (isViewAttached()) {
                            if (resultIFTTTList != null && resultIFTTTList.isSuccess()) {
                                getMvpView().getNotifyIfTTTInfo(resultIFTTTList.getLinkages());
                            } else {
                                // An unsuccessful or null result takes the error path with a null
                                // throwable, giving the same toast and dialog dismissal.
                                onError(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is shown even when the view has detached.
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                        // Errors end through onComplete so the dialog is dismissed on every
                        // outcome.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }
}
