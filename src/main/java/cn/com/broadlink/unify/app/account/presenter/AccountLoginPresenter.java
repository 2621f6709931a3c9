/*
 * Logs in with account and password, trying each server in the order AppServiceManager gives for
 * that account. A server that differs from the current host first has its settings committed and
 * the SDK restarted. login wraps this blocking search with a 10-second timeout. A sequence
 * counter, bumped on dispose, makes an abandoned search stop and skip saving its result. On
 * success the family list loads and the view moves on; repeated -1006 results are counted.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.UnifyApplication;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IAccountLoginView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountLoginPresenter extends IBasePresenter<IAccountLoginView> {

    public BLAccountService mIAccountService ;
    public FamilyListLoadHelper mFamilyDataLoadingHelper;
    /**
     * With the value 2, the third -1006 in a row triggers loginErrorTooManyTimes. The first two
     * raise the count 0→1→2; the third sees 2 >= 2, resets it to 0 and calls the view. Successes
     * and other errors leave the count unchanged.
     */
    public static final int MAX_LOGIN_ERROR_TIMES = 2;     // 错误登陆重试最大次数
    public int mLoginErrorCount = 0;
    /**
     * Bumped on dispose. A search captures the value when it is built and stops, or skips saving,
     * once the value changes.
     */
    private final AtomicInteger mLoginSeq = new AtomicInteger();
    /**
     * Lets only one search run at a time, since each search may rewrite the shared server settings
     * and restart the SDK.
     */
    private final Object mLoginLock = new Object();

    public AccountLoginPresenter(BLFamilyDataManager familyDataManager, BLAccountService accountService){
        this.mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataManager);
        this.mIAccountService = accountService;
    }

    /**
     * Forwards family-loading outcomes to the view only while it is attached.
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper{

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
            super(familyDataManager);
        }

        @Override
        public void toCreateFamilyActivity() {
            if(isViewAttached()){
                getMvpView().toCreateFamilyActivity();
            }
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> familyInfoList) {
            if(isViewAttached()){
                if(familyInfoList != null){//如果数据加载成功则进入主页面，否则提示加载失败
                    getMvpView().toMainActivity();
                }else{
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));//加载失败
                }
            }
        }
    }

    private Observer<BLLoginResult> genObserver(){

        return new Observer<BLLoginResult>() {
            // Read once, when the observer is created. It is null if no view is attached, and
            // every dialog call checks for that.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                if(progressDialog != null){
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BLLoginResult blLoginResult) {
                // 判空
                if (!isViewAttached()) return;

                // 判断是否登录成功
                if (blLoginResult != null && blLoginResult.succeed()) {
                    // On success the dialog is passed to the family loader instead of being
                    // dismissed here.
                    mFamilyDataLoadingHelper.loadFamilyDataList(progressDialog, AccountLoginPresenter.this);
                } else {
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }

                    // 用户名或密码错误，已连续输入错误 2 次
                    if (blLoginResult != null && blLoginResult.getError() == -1006 && mLoginErrorCount >= MAX_LOGIN_ERROR_TIMES) {
                        mLoginErrorCount = 0;
                        getMvpView().loginErrorTooManyTimes();
                    }else{
                        if(blLoginResult != null && blLoginResult.getError() == -1006){
                            mLoginErrorCount ++;
                        }
                        // 活动过于频繁
                        if(blLoginResult != null && blLoginResult.getError() == -1036){
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1036_login_frequent));
                        }else {
                            // Any other failure, including a null result, goes to the shared
                            // error-message helper.
                            BLHttpErrCodeMsgUtils.errorMsgShow(blLoginResult);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                // A timeout or a thrown exception goes to the same helper as a null result.
                BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observable<BLLoginResult> loginIn(final String loginAccount, final String loginPassword){
        // Captured when loginIn builds the Observable; any later increment stops this search.
        final int loginSeq = mLoginSeq.get();
        return Observable.fromCallable(new Callable<BLLoginResult>() {
            @Override
            public BLLoginResult call() throws Exception {
                synchronized (mLoginLock) {
                    List<APPServerInfo> appServerInfoList = AppServiceManager.getInstance().getOrderServerList(loginAccount);
                    BLLoginResult loginResult = null;
                    for (APPServerInfo serverInfo : appServerInfoList){
                        // Stops trying servers once this search has been disposed. loginResult
                        // then holds the last server's answer, or null if no server was tried.
                        if (loginSeq != mLoginSeq.get()) break;
                        // For another server, the new host, proxy host and default country code
                        // are committed and the SDK is restarted before BLAccount.login runs.
                        if(!serverInfo.getHost().equals(AppServiceFactory.HOST)){
                            APPSettingConfig.info().commmint(serverInfo.getHost(), serverInfo.getVtProxyHost(), serverInfo.getDefaultCountryCode());
                            ((UnifyApplication)BLAppUtils.getApp()).restartBLSdk();
                        }
                        loginResult = BLAccount.login(loginAccount, loginPassword);
                        // A null result or status -1008 or -1054 moves on to the next server. Any
                        // other status ends the search; for example, a -1006 from the first server
                        // stops it at once.
                        if (loginResult != null && loginResult.getStatus() != -1008 && loginResult.getStatus() != -1054){
                            // Only a successful login that is still current saves the account's
                            // host and the login result and queries private data.
                            if(loginResult.succeed() && loginSeq == mLoginSeq.get()){
                                APPSettingConfig.info().setAccountHost(loginAccount, serverInfo.getHost());
                                mIAccountService.saveLoginResult(loginAccount, loginResult);
                                mIAccountService.queryUserPrivateData(loginResult.getUserid());
                            }
                            break;
                        }
                    }
                    return loginResult;
                }
            }
        });
    }

    public void login(final String loginAccount, final String loginPassword){
        loginIn(loginAccount, loginPassword)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        mLoginSeq.incrementAndGet();
                    }
                })
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genObserver());
    }

    /**
     * 尝试本地登录
     */
    public boolean tryLocalLogin(){
        // Returns what the account service's local login reports; this method makes no request of
        // its own.
        return mIAccountService.localLogin();
    }

}
