/*
 * Logs in with an account and a verification code. fastLogin runs the account service call on an
 * IO thread and handles the result on the main thread. It reports success or failure to the view
 * and shows and hides an optional progress dialog. Each callback checks isViewAttached first and
 * does nothing once the view is gone.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IAccountFastVefiCodeView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountFastVeriCodePresenter extends IBasePresenter<IAccountFastVefiCodeView> {
    public BLAccountService mAccountService;

    public AccountFastVeriCodePresenter(BLAccountService accountService) {
        mAccountService = accountService;
    }


    /**
     * The service's fourth argument is fixed at false. The dialog is shown on subscribe and
     * dismissed only in onError or onComplete, so it stays up while the view handles the result in
     * onNext.
     */
    public void fastLogin(String account, String verifyCode , String countryCode, final BLProgressDialog progressDialog) {
        mAccountService.fastLogin(account, verifyCode , countryCode, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLLoginResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if(isViewAttached()){
                    if(progressDialog != null){
                        progressDialog.show();
                    }
                }
            }

            @Override
            public void onNext(BLLoginResult blLoginResult) {
                if(isViewAttached()){
                    if (blLoginResult != null && blLoginResult.succeed()) {
                        getMvpView().fastLoginSuccess();
                    } else {
                        // A null result also reaches this branch, and onError passes null as well,
                        // so fastLoginError has to accept null.
                        getMvpView().fastLoginError(blLoginResult);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(isViewAttached()){
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    getMvpView().fastLoginError(null);
                }
            }

            @Override
            public void onComplete() {
                if(isViewAttached()){
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }
}
