/*
 * Changes the account's email or phone number through the account service, running each request on
 * the IO scheduler and delivering results on the Android main thread. Both methods subscribe an
 * observer made by genObserver. That observer shows the view's progress dialog on subscribe,
 * reports the result to the view through onBoundSuccess or onBoundFaild, and dismisses the dialog
 * on completion or error.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IAccountModifyPhoneOrEmailView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountModifyPhoneOrEmailPresenter
        extends IBasePresenter<IAccountModifyPhoneOrEmailView> {

    public BLAccountService mIAccountService;

    public AccountModifyPhoneOrEmailPresenter(BLAccountService iAccountService) {

        mIAccountService = iAccountService;
    }

    /**
     * Unlike modifyPhone, this sends no verification code for the new address.
     */
    public void modifyEmail(String oldEmail, String verificationOldCode,
            String newEmail) {

        mIAccountService.modifyEmail(oldEmail, verificationOldCode, newEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    public void modifyPhone(String oldPhone, String verificationOldCode, String newPhone,
            String verificationNewCode) {

        mIAccountService.modifyPhone(oldPhone, verificationOldCode, newPhone,
                verificationNewCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    /**
     * A new observer is made per request, so each one holds its own dialog reference.
     */
    private Observer<BLBaseResult> genObserver() {

        return new Observer<BLBaseResult>() {

            // The dialog is fetched once, when the observer is built during the modify call. If no
            // view is attached then, no dialog is shown or dismissed for this request.
            BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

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

                // An error dismisses the dialog and reports onBoundFaild with a null result.
                onComplete();
                if (isViewAttached()) {
                    getMvpView().onBoundFaild(null);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

                if(progressDialog != null){
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BLBaseResult result) {

                if (!isViewAttached()) {
                    return;
                }
                // A null result, or one that did not succeed, goes to onBoundFaild unchanged, so
                // the view may receive null.
                if (result != null && result.succeed()) {
                    getMvpView().onBoundSuccess(result);
                } else {
                    getMvpView().onBoundFaild(result);
                }
            }
        };
    }

}
