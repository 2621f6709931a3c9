/*
 * Sends account verification codes (registration, account change, password retrieval, fast login,
 * account deletion) and checks entered codes, reporting results to the attached view. Each send
 * runs the service call on the io scheduler and delivers on the main thread into an observer from
 * genObserver, which shows a progress dialog on subscribe, routes the result to the view and
 * dismisses the dialog at the end. checkAccountExit and the older reset-password path first run
 * checkAccountService, which may switch the app to the server holding the account and restart the
 * SDK, then send a code while keeping the same dialog visible across both requests.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.account.view.IAccountResetPwdView;
import cn.com.broadlink.unify.app.account.view.IAccountSignUpVerifyCodeVIew;
import cn.com.broadlink.unify.app.account.view.IAccountVerifyCodeView;
import cn.com.broadlink.unify.app.account.view.IDestroyAccountVerifyCodeView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * ClassName: AccountSendVerifyCodePresenter <br/>
 * Description: 发送验证码 <br/>
 *
 */
public class AccountSendVerifyCodePresenter extends IBasePresenter<IAccountVerifyCodeView> {

    /**
     * Service behind every code and account-existence request; set only through the constructor,
     * which the generated factory calls.
     */
    public BLAccountService mIAccountService;

    public AccountSendVerifyCodePresenter(BLAccountService mIAccountService) {
        this.mIAccountService = mIAccountService;
    }

    /**
     * Called by checkAccountExit when the account is missing and a country code was given; the
     * caller's dialog is passed on so it stays shown and the send observer dismisses it.
     */
    private void sendRegVCode(String sID, String countrycode, final BLProgressDialog progressDialog) {
        mIAccountService.sendRegVCode(sID, countrycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver(progressDialog));
    }

    /**
     * Chosen by checkAccountExit when its country code is null; the dialog is handed over the same
     * way.
     */
    private void sendRegVCode(String sID, final BLProgressDialog progressDialog) {
        mIAccountService.sendRegVCode(sID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver(progressDialog));
    }

    /**
     * Passes no dialog, so genObserver falls back to the attached view's own progress dialog, or
     * none if detached.
     */
    public void retrySendRegVCode(String sID) {
        mIAccountService.sendRegVCode(sID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    public void retrySendRegVCode(String sID, String countrycode) {
        mIAccountService.sendRegVCode(sID, countrycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    /**
     * Like the retry methods, these use the view's dialog when a view is attached.
     */
    public void sendModifyVCode(String sID) {
        mIAccountService.sendModifyVCode(sID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    public void sendModifyVCode(String sID, String countrycode) {
        mIAccountService.sendModifyVCode(sID, countrycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    public void sendRetrieveVCode(String sID) {
        // Passes an explicit null, which makes genObserver show no dialog at all: a one-element
        // array holding null still counts as a supplied dialog.
        sendRetrieveVCode(sID,null);
    }

    public void sendRetrieveVCode(String sID, BLProgressDialog progressDialog) {
        mIAccountService.sendRetrieveVCode(sID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver(progressDialog));
    }

    public void sendFastLoginVCode(String sID, String countrycode, BLProgressDialog progressDialog) {
        // A code without a leading plus gets one, e.g. "86" becomes "+86"; "+86" and null pass
        // through unchanged.
        if (countrycode != null && !countrycode.startsWith("+")) {
            countrycode = "+" + countrycode;
        }
        mIAccountService.sendFastLoginVCode(sID, countrycode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver(progressDialog));
    }

    public void resetPasswordVCode(String sID) {
        // With this flag set the existence check is skipped and the retrieve code is sent at once
        // under the view's dialog, which the send observer later dismisses.
        if(AppFunctionConfigs.account.isNewUeVersion()){
            BLProgressDialog progressDialog = null;
            if(isViewAttached()){
                progressDialog = getMvpView().progressDialog();
            }
            if(progressDialog != null){
                progressDialog.show();
            }

            sendRetrieveVCode(sID, progressDialog);
        }else {
            // Checks the account first with isNeedChangeLicense true, so the app may switch to the
            // server holding the account before the retrieve code is sent.
            checkAccountService(sID, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BLBaseResult>() {
                        public BLProgressDialog progressDialog;
                        {
                            // The dialog is captured when the observer is built, before the
                            // request runs; later dismissals still check isViewAttached.
                            progressDialog = isViewAttached()?getMvpView().progressDialog():null;
                        }
                        @Override
                        public void onSubscribe(Disposable d) {
                            if(progressDialog != null)
                                progressDialog.show();
                        }

                        @Override
                        public void onNext(BLBaseResult blBaseResult) {

                            if (!isViewAttached()) {
                                return;
                            }

                            if (blBaseResult != null) {
                                if (blBaseResult.succeed()) {
                                    // The still-shown dialog is handed to the send observer
                                    // instead of being dismissed here, so one dialog covers both
                                    // requests.
                                    sendRetrieveVCode(sID, progressDialog);
                                } else {
                                    // Error -1036 shows the server's message; any other failure is
                                    // reported as a missing account, which needs the view to be an
                                    // IAccountResetPwdView for the cast to hold.
                                    if (blBaseResult.getError() == -1036) {
                                        BLHttpErrCodeMsgUtils.errorMsgShow(blBaseResult);
                                    } else {
                                        ((IAccountResetPwdView) getMvpView()).noAccountExists();
                                    }
                                    if (isViewAttached()) {
                                        if(progressDialog != null)
                                            progressDialog.dismiss();
                                    }
                                }
                            } else {
                                // A null result takes the generic error path, which also dismisses
                                // the dialog.
                                onError(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                            if (isViewAttached()) {
                                if(progressDialog != null)
                                    progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public void sendDestoryRegVcode(String sID, BLProgressDialog progressDialog) {
        mIAccountService.sendDestoryVCode(sID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver(progressDialog));
    }

    /**
     * Wraps the blocking checkVerifyCode call so it runs on the subscribing scheduler; a null
     * return reaches the observer as onError, since RxJava 2 rejects null values.
     */
    private Observable<BLBaseResult> checkVerifyCodeService(final String sID, final String vCode) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                return mIAccountService.checkVerifyCode(sID, vCode);
            }
        });
    }

    /**
     * Only views implementing IDestroyAccountVerifyCodeView are told of success or given the error
     * text; for other views a non-null result changes nothing but the dialog. The dialog is shown
     * only while a view is attached and is dismissed in onComplete, which onError also calls.
     */
    public void checkVerifyCode(final String sId, final String vCode, final BLProgressDialog progressDialog) {
        checkVerifyCodeService(sId, vCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult baseResult) {
                        if (baseResult != null && baseResult.succeed()) {
                            if (getMvpView() instanceof IDestroyAccountVerifyCodeView) {
                                ((IDestroyAccountVerifyCodeView) getMvpView()).checkVodeSucc();
                            }
                        } else {
                            if (baseResult != null) {
                                if (getMvpView() instanceof IDestroyAccountVerifyCodeView) {
                                    ((IDestroyAccountVerifyCodeView) getMvpView()).showErrorTip(BLHttpErrCodeMsgUtils.errorMsg(baseResult));
                                }
                            } else {
                                // Reached only with a null result, so errorMsgShow gets null and
                                // shows its generic message.
                                BLHttpErrCodeMsgUtils.errorMsgShow(baseResult);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        onComplete();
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

    /**
     * Takes the dialog as varargs so callers may omit it: with no argument the observer uses the
     * attached view's dialog, or none if detached; with an argument it uses exactly that one, even
     * null. Only the first element is read.
     */
    private Observer<BLBaseResult> genObserver(BLProgressDialog... progressDialogs) {
        return (new Observer<BLBaseResult>() {
            public BLProgressDialog progressDialog;
            {
                if (progressDialogs != null && progressDialogs.length > 0) {
                    progressDialog = progressDialogs[0];
                } else {
                    progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BLBaseResult blBaseResult) {
                // Nothing is reported to a detached view.
                if (!isViewAttached()) {
                    return;
                }

                if (blBaseResult != null && blBaseResult.succeed()) {
                    getMvpView().onVCodeSendSucc(blBaseResult);
                } else {
                    // Sign-up code views get the mapped error text through showErrorTip; every
                    // other view gets onVCodeSendFailed with the raw result, which is null after a
                    // thrown error.
                    if((getMvpView() instanceof  IAccountSignUpVerifyCodeVIew)){
                        ((IAccountSignUpVerifyCodeVIew) getMvpView()).showErrorTip(BLHttpErrCodeMsgUtils.errorMsg(blBaseResult));
                    }else {
                        getMvpView().onVCodeSendFailed(blBaseResult);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error takes the same failure path as a null result, then dismisses the dialog.
                onNext(null);
                onComplete();
            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs before registration: an existing account is reported through accountExist, which needs
     * the view to be an IAccountSignUpVerifyCodeVIew; error -1036 shows its message; any other
     * failure is taken as no account and a registration code is sent, with or without the country
     * code depending on whether it is null, reusing this dialog.
     */
    public void checkAccountExit(String sID, String countrycode, boolean isNeedChangeLicense) {
        checkAccountService(sID, isNeedChangeLicense)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    public BLProgressDialog progressDialog;

                    {
                        progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
                    }

                    // Dismisses only while a view is attached; shared by the exists, -1036 and
                    // error paths.
                    private void dismissDialog() {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult blBaseResult) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (blBaseResult != null) {
                            if (blBaseResult.succeed()) {
                                ((IAccountSignUpVerifyCodeVIew) getMvpView()).accountExist();
                                dismissDialog();
                            } else {
                                if (blBaseResult.getError() == -1036) {
                                    dismissDialog();
                                    BLHttpErrCodeMsgUtils.errorMsgShow(blBaseResult);
                                } else {
                                    if (countrycode == null) {
                                        sendRegVCode(sID, progressDialog);
                                    } else {
                                        sendRegVCode(sID, countrycode, progressDialog);
                                    }
                                }
                            }
                        } else {
                            // A null result shows the generic error and dismisses the dialog.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Finds the server holding account sID. Servers from getOrderServerList are tried in order,
     * but only one whose host matches the current server, or any account-single server when the
     * current one is also account-single. The first reply that succeeds or has status -1006 gets
     * status 0 and ends the loop. With no match the last reply is returned, or null if no server
     * was queried.
     */
    public Observable<BLBaseResult> checkAccountService(final String sID, final boolean isNeedChangeLicense) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                APPServerInfo serverInfo = AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp());
                BLBaseResult accountExist = null;
                for (APPServerInfo info : AppServiceManager.getInstance().getOrderServerList(sID)) {
                    if (info.getHost().equals(serverInfo.getHost()) || (serverInfo.isAccountSingle() && info.isAccountSingle())) {
                        accountExist = mIAccountService.accountExist(info.getHost(), BLLet.getCompanyid(), sID);
                        if (accountExist != null && (accountExist.succeed() || accountExist.getStatus() == -1006)) {
                            accountExist.setStatus(0);
                            // If asked to, and the found host differs from AppServiceFactory.HOST,
                            // that server's host, proxy host and default country code are
                            // committed to settings and the SDK restarted, all on the io thread
                            // before the result is emitted, so callers act after the switch.
                            if (isNeedChangeLicense && !info.getHost().equals(AppServiceFactory.HOST)) {
                                APPSettingConfig.info().commmint(info.getHost(), info.getVtProxyHost(), info.getDefaultCountryCode());
                                ((UnifyApplication) BLAppUtils.getApp()).restartBLSdk();
                            }
                            break;
                        }
                    }
                }
                return accountExist;
            }
        });
    }
}
