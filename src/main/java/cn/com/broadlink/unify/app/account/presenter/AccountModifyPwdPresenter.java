/*
 * Changes the account password. It checks that a view is attached and that the view accepts the
 * new password format, then calls the account service on the IO scheduler and handles the result
 * on the main thread. The observer shows the view's progress dialog on subscribe, calls
 * onModifyPasswordSuccess or onModifyPasswordFailed depending on the result, and dismisses the
 * dialog on completion or error.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IAccountModifyPwdView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountModifyPwdPresenter extends IBasePresenter<IAccountModifyPwdView> {

    public BLAccountService mIAccountService;

    public AccountModifyPwdPresenter(BLAccountService iAccountService) {

        mIAccountService = iAccountService;
    }

    public void modifyPassword(String oldPwd, String newPwd) {
        if (!isViewAttached()) {
            return;
        }

        // When the view rejects the format, the method returns with no request, no dialog and no
        // callback.
        if (!getMvpView().checkNewPasswordFormat()) {
            return;
        }

        mIAccountService.modifyPassword(oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {

                    // Taken once, when the observer is created inside this call; a null view or a
                    // null dialog means no dialog is shown.
                    BLProgressDialog progressDialog = getMvpView() != null ? getMvpView().progressDialog() : null;

                    @Override
                    public void onComplete() {

                        if (!isViewAttached()) {
                            return;
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // With the view gone, the failure is not reported and the dialog is not
                        // dismissed.
                        if (!isViewAttached()) {
                            return;
                        }

                        // Failure is reported with null before the dialog is dismissed, since
                        // there is no result to pass.
                        getMvpView().onModifyPasswordFailed(null);
                        onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult result) {

                        if (!isViewAttached()) {
                            return;
                        }

                        if (result != null && result.succeed()) {
                            getMvpView().onModifyPasswordSuccess();
                        } else {
                            getMvpView().onModifyPasswordFailed(result);
                        }
                    }
                });
    }
}
