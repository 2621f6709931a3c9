/*
 * Serves an authorization (app-flip) screen. It checks for a local login, requests an OAuth
 * authorization code from BLAccountService for a client id, redirect URI and response type, and
 * reports either success or an invalid session to IGoogleAppFlipMvpView. It also supplies the
 * account name to display, preferring the cached account and otherwise fetching the user's email
 * or phone. Network requests run on the io scheduler and report on the main thread. Unlike the
 * injected presenters, it creates its own service instance.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IGoogleAppFlipMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AppFlipPresenter extends IBasePresenter<IGoogleAppFlipMvpView> {

    /**
     * Created here rather than passed in, so every presenter has its own service.
     */
    public BLAccountService mIAccountService = new BLAccountService();

    public void initData(Intent intent) {
        // The intent is not read; the only effect is sending the user to login when there is no
        // local login. The view must be attached, because getMvpView() is used without a check.
        if (!mIAccountService.localLogin()) {
            getMvpView().toLoginActivity();
        }
    }

    public void authCode(String clientId, String redirectUri, String response_type) {
        // The login is checked again, because authCode can be called later; without a login no
        // request is made.
        if (!mIAccountService.localLogin()) {
            getMvpView().toLoginActivity();
            return;
        }
        mIAccountService.getUserOauthCode(clientId, redirectUri, response_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultGetAuthCode>() {
                    // The dialog is looked up when the observer is created, so a detached view
                    // means no dialog for this request.
                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(ResultGetAuthCode resultGetAuthCode) {
                        if (isViewAttached()) {
                            // Status 0 means success and -1009 means the session is invalid. Any
                            // other status, for example -1, or a null result, produces no view
                            // callback, and the dialog is only dismissed in onComplete.
                            if (resultGetAuthCode != null && resultGetAuthCode.getStatus() == 0) {
                                getMvpView().authSuccess(resultGetAuthCode);
                            } else if (resultGetAuthCode != null && resultGetAuthCode.getStatus() == -1009) {
                                getMvpView().sessionInvalid();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the dialog but show no message and call no view method.
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    public void requestUserInfo() {
        // The cached account string is used when it is non-empty, and only then is the network
        // skipped.
        if (!TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getAccount())) {
            if (isViewAttached()) {
                getMvpView().onGetPhoneAndEmailSucc(BLAccountCacheHelper.userInfo().getAccount());
            }
        } else {
            mIAccountService.getUserPhoneAndEmail().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BLGetUserPhoneAndEmailResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BLGetUserPhoneAndEmailResult getUserPhoneAndEmailResult) {
                            if (isViewAttached() && getUserPhoneAndEmailResult != null) {
                                if (getUserPhoneAndEmailResult.succeed()) {
                                    // The email is preferred; the phone is used only when the
                                    // email is empty. A non-success result is ignored without
                                    // notifying the view.
                                    getMvpView().onGetPhoneAndEmailSucc(
                                            TextUtils.isEmpty(getUserPhoneAndEmailResult.getEmail()) ? getUserPhoneAndEmailResult.getPhone() : getUserPhoneAndEmailResult.getEmail());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
