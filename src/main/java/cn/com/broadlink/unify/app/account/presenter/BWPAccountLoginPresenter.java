/*
 * Signs a user in to a BWP platform and, when the login returns a session, goes on to fetch that
 * company's merchant list before handing both to the view. login subscribes to loginSass on the io
 * scheduler. loginSass wraps loginApi in a blocking callable so the cookie from the response
 * headers can be attached to the result. Depending on the result, the view gets a company choice,
 * the merchant list with the request headers, or loginResult(null, null). One progress dialog,
 * created on subscribe, is passed on to queryOfficeMerchantList when the second request runs, and
 * is closed there.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.account.BLAccountEncryptAPI;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IBWPAccountLoginView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPCompanyInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.BWPPlatform;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpHeaders;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamQueryMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.BWPService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Headers;

/**
 * Results reach the view only after an isViewAttached check, because both requests finish on the
 * main thread, possibly after the screen is gone.
 */
public class BWPAccountLoginPresenter extends IBasePresenter<IBWPAccountLoginView> {

    /**
     * companyId may be empty, in which case loginApi calls loginTry instead of login. account may
     * be an email address or a phone number.
     */
    public void login(final Context context, final BWPPlatform bwpPlatform, String account, String psw,
            final String companyId) {

        ParamBwpLogin paramLogin = new ParamBwpLogin();
        String sha1Password = BLCommonTools.SHA1(psw + BLAccountEncryptAPI.getInstance().blAccountPasswordEncrypt());
        paramLogin.setPassword(sha1Password);
        if (BLRegexUtils.isEmail(account)) {
            paramLogin.setEmail(account);
        } else {
            paramLogin.setPhone(account);
        }

        // The whole login, including the blocking wait inside loginSass, runs on the io scheduler,
        // and the callbacks below come back on the main thread.
        loginSass(bwpPlatform.getHost(), account, psw, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBwpLogin>() {
                    // Created in onSubscribe and dismissed on every end path of this observer
                    // except the merchant query path, which hands it on so it stays visible until
                    // that query ends.
                    private BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        progressDialog = BLProgressDialog.createDialog(context, BLMultiResourceFactory.text(R.string.common_general_logging_in));
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResultBwpLogin result) {
                        // If the screen is gone, only the dialog is closed and the result is
                        // dropped.
                        if (!isViewAttached()) {
                            progressDialog.dismiss();
                            return;
                        }
                        if (result.isSuccess()) {
                            List<BWPCompanyInfo> tenants = result.getTenants();
                            // A non-empty tenant list ends this login without a session, and the
                            // view is asked to choose one of the companies.
                            if(tenants != null && !tenants.isEmpty()) {
                                progressDialog.dismiss();
                                getMvpView().onSelectCompany(tenants);
                            }  else {
                                // Without info there are no values to build the merchant query
                                // headers from, so the login is reported as failed.
                                if(result.getInfo() == null){
                                    progressDialog.dismiss();
                                    getMvpView().loginResult(null, null);
                                    return;
                                }
                                // The dialog is not dismissed here; queryOfficeMerchantList closes
                                // it when its request completes or fails.
                                queryOfficeMerchantList(progressDialog, bwpPlatform, result);
                            }
                        } else {
                            BLHttpErrCodeMsgUtils.errorMsgShow(result);
                            getMvpView().loginResult(null, null);
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        if (isViewAttached()) {
                            BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                            getMvpView().loginResult(null, null);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the BWP headers from the login info, including the cookie captured in loginSass, and
     * requests the office merchant list. On success the view receives the same headers together
     * with the list.
     */
    private void queryOfficeMerchantList(final BLProgressDialog progressDialog, BWPPlatform bwpPlatform,
                                         final ResultBwpLogin result) {
        final ParamBwpHeaders paramBwpHeaders = new ParamBwpHeaders();
        paramBwpHeaders.setCompanyid(result.getInfo().getCompanyid());
        paramBwpHeaders.setReqUserId(result.getInfo().getUserid());
        paramBwpHeaders.setLoginsession(result.getInfo().getLoginsession());
        paramBwpHeaders.setCookie(result.getInfo().getCookie());
        paramBwpHeaders.setUserdid(result.getInfo().getDid());

        ParamQueryMerchantList paramQueryMerchantList = new ParamQueryMerchantList();
        paramQueryMerchantList.setHeader(paramBwpHeaders);
        BWPService.Creater.newService(bwpPlatform.getHost(), null).officeMerchantList(paramQueryMerchantList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultMerchantList>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ResultMerchantList companyShopInfo) {
                        if (isViewAttached()) {
                            // The dialog stays up until onComplete closes it.
                            getMvpView().loginResult(paramBwpHeaders, companyShopInfo);
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        progressDialog.dismiss();
                        if (!isViewAttached()) {
                            return;
                        }
                        BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
                        getMvpView().loginResult(null, null);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Chooses the endpoint by companyId: null or empty goes to loginTry, anything else goes to
     * login. The timestamp is in whole seconds; for example, 1234567890123 ms becomes
     * "1234567890". The listener is handed to the service so the response headers can be observed.
     */
    private Observable<ResultBwpLogin> loginApi(String host, ParamBwpLogin paramLogin, String companyId,
                                                IDownloadProgressListener downloadProgressListener) {

        BWPService bwpService = BWPService.Creater.newService(host, downloadProgressListener, Boolean.FALSE);
        String timeStmp = String.valueOf(System.currentTimeMillis() / 1000);
        if (TextUtils.isEmpty(companyId)) {
            return bwpService.loginTry(timeStmp, paramLogin);
        } else {
            return bwpService.login(timeStmp, paramLogin);
        }

    }

    /**
     * The password is sent as SHA1 of the plain password followed by the value from
     * blAccountPasswordEncrypt. It goes with either the email or the phone field, depending on
     * whether account matches the email pattern. fromCallable runs the request once per
     * subscription, and it blocks the subscribing thread.
     */
    private Observable<ResultBwpLogin> loginSass(final String host, String account, String psw, final String commpanyId) {

        final ParamBwpLogin paramLogin = new ParamBwpLogin();
        paramLogin.setCompanyid(commpanyId);
        String sha1Password = BLCommonTools.SHA1(psw + BLAccountEncryptAPI.getInstance().blAccountPasswordEncrypt());
        paramLogin.setPassword(sha1Password);
        if (BLRegexUtils.isEmail(account)) {
            paramLogin.setEmail(account);
        } else {
            paramLogin.setPhone(account);
        }
        return Observable.fromCallable(new Callable<ResultBwpLogin>() {
            // Set from the response headers during the request and read after blockingSingle
            // returns. It lives on the callable instance, so each login gets its own value.
            String cookieVal;

            @Override
            public ResultBwpLogin call() throws Exception {
                ResultBwpLogin result = loginApi(host, paramLogin, commpanyId, new IDownloadProgressListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onResponsedHeaders(Headers headers) {
                        super.onResponsedHeaders(headers);
                        // Only the part before the first ';' is kept, which drops attributes; for
                        // example, "sid=abc; Path=/" gives "sid=abc". With several set-cookie
                        // headers, OkHttp's get returns the last one.
                        String cookie = headers.get("set-cookie");
                        if (!TextUtils.isEmpty(cookie)) {
                            cookieVal = cookie.split(";")[0];
                        }
                    }
                }).onErrorReturn(new Function<Throwable, ResultBwpLogin>() {
                    @Override
                    public ResultBwpLogin apply(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        ResultBwpLogin result = new ResultBwpLogin();
                        result.setError(-49001);
                        return result;
                    }
                }).blockingSingle();
                // The cookie is attached only to a successful result that has info. A missing
                // header leaves it null.
                if (result.isSuccess() && result.getInfo() != null) {
                    result.getInfo().setCookie(cookieVal);
                }
                return result;
            }
        });
    }
}
