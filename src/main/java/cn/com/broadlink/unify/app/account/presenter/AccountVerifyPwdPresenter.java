/*
 * Checks the user's current password through BLAccountService and tells IAccountVerifyPwdView
 * whether it passed or failed. The request runs on the io scheduler and reports on the main
 * thread, and a progress dialog taken from the view when the subscription starts stays up until
 * the request errors or completes.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyPwdView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountVerifyPwdPresenter extends IBasePresenter<IAccountVerifyPwdView> {
    public BLAccountService mIAccountService;

    public AccountVerifyPwdPresenter(BLAccountService iAccountService) {
        mIAccountService = iAccountService;
    }

    public void checkUserPassword(String curPwd) {
        mIAccountService.checkUserPassword(curPwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    // Unlike the other presenters, the dialog is looked up in onSubscribe rather
                    // than when the observer is built.
                    BLProgressDialog progressDialog = null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Presence is judged by getMvpView() being non-null here, not by
                        // isViewAttached; with no view there is no dialog.
                        progressDialog = getMvpView() != null ? getMvpView().progressDialog() : null;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult restBaseResult) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null result and a non-success result both count as failure, and the
                        // result, which may be null, is passed on so the view can read the error
                        // from it.
                        if (restBaseResult == null || !restBaseResult.succeed()) {
                            if (isViewAttached()) {
                                getMvpView().onVerifyPwdFail(restBaseResult);
                            }
                        } else {
                            if (isViewAttached()) {
                                getMvpView().onVerifyPwdSucc(restBaseResult);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before the attachment check, so it closes even
                        // if the view has gone.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        if (isViewAttached()) {
                            // Network and other errors also reach onVerifyPwdFail, with null as
                            // the result, so the view must accept null.
                            getMvpView().onVerifyPwdFail(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only one of onError and onComplete runs, so each of them dismisses the
                        // dialog.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
