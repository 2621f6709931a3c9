/*
 * Binds and unbinds third-party accounts ("google", "apple" or "wechat") for the cached signed-in
 * user through BLAccountService, and reports results to the attached IAccountThreePartyView.
 * Binding takes two chained requests: bindOauthAccount sends the bind call, and on success
 * getUserThreePartyInfo fetches the bind info and passes it to the view callback for that type.
 * The same progress dialog is passed along, so it stays visible until the second request ends.
 * Requests run on the io scheduler and deliver on the Android main thread, and the view is checked
 * with isViewAttached before it is used. Two helpers open external web pages where Apple ID or
 * Google account links are managed.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.account.view.IAccountThreePartyView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class AccountThreePartyPresenter extends IBasePresenter<IAccountThreePartyView> {

    /**
     * Account service supplied through the constructor (see AccountThreePartyPresenter_Factory)
     * and shared by all three requests.
     */
    public BLAccountService mIAccountService;

    public AccountThreePartyPresenter(BLAccountService iAccountService) {
        this.mIAccountService = iAccountService;
    }

    /**
     * 第三方账号绑定
     */
    public void bindOauthAccount(final String type, String accessToken, String openId) {
        // extendInfo is always a JSON object string; for any type other than "apple" it stays the
        // empty object "{}".
        JSONObject json = new JSONObject();
        // type must not be null, because equals is called on it.
        if (type.equals("apple")) {
            // Only Apple binding gets extra fields, which ThirdH5OauthUrl writes into the JSON
            // object.
            ThirdH5OauthUrl.getInstance().addAppleExtendJSon(json);
        }
        String extendInfo = json.toString();
        // The user id and session are read from BLAccountCacheHelper's cached user info when the
        // call is made, so they belong to whoever is signed in at that moment.
        mIAccountService.bindThirdAccount(type, accessToken, openId, extendInfo, null, BLAccountCacheHelper.userInfo().getUserId(),
                BLAccountCacheHelper.userInfo().getSession())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {

                    // The dialog is looked up once, when the observer is created just before
                    // subscribing; if no view is attached then, it stays null and this request
                    // shows and dismisses nothing.
                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            if (isViewAttached()) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult restResult) {
                        if (isViewAttached()) {
                            if (restResult != null && restResult.succeed()) {
                                // On success the dialog is not dismissed here; it is handed to
                                // getUserThreePartyInfo, whose onComplete or onError dismisses it
                                // after the bind info arrives.
                                getUserThreePartyInfo(type, progressDialog);
                            } else {
                                //绑定失败
                                if (isViewAttached()) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // restResult may be null on this branch; BLHttpErrCodeMsgUtils
                                    // turns the result into the toast text.
                                    BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(restResult));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network-failure toast appears only when a dialog was obtained,
                        // because both checks sit in one condition.
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        }
                    }

                    // Nothing to do here: success hands dismissal to the follow-up query, and
                    // failure already dismissed in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    //解绑第三方账号
    public void unbindOauthAccount(final String type, String accessToken) {
        // Unbinding needs only the type and access token; the server result is routed by type to
        // one of three view callbacks, and any other type gets no callback, although the dialog is
        // still dismissed.
        mIAccountService.unbindOauthAccount(type, accessToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {

                    BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            if (isViewAttached()) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult result) {
                        if (isViewAttached()) {
                            if (result != null && result.succeed()) {
                                if (type.equals("google")) {
                                    getMvpView().onGoogleUnbindSuccess();
                                } else if (type.equals("apple")) {
                                    getMvpView().onAppleUnbindSuccess();
                                } else if (type.equals("wechat")) {
                                    getMvpView().onWeChatUnbindSuccess();
                                }
                            } else {
                                BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        }
                        // RxJava calls only one of onError or onComplete, so onError calls
                        // onComplete itself to make sure the dialog is dismissed on both paths.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            if (isViewAttached()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    //查询第三方账号绑定信息
    private void getUserThreePartyInfo(final String type, BLProgressDialog progressDialog) {
        // Queries the current account's bind info; type only chooses the view callback, so for
        // example "wechat" leads to onWeChatBindSuccess with the full result, and an unknown type
        // gets none.
        mIAccountService.queryOauthBindInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBindInfoResult>() {
                    // The dialog was already shown by the bind request, so nothing happens on
                    // subscribe.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BLBindInfoResult bindInfoResult) {
                        if (isViewAttached()) {
                            if (bindInfoResult != null && bindInfoResult.succeed()) {
                                if (type.equals("google")) {
                                    getMvpView().onGoogleBindSuccess(bindInfoResult);
                                } else if (type.equals("apple")) {
                                    getMvpView().onAppleBindSuccess(bindInfoResult);
                                } else if (type.equals("wechat")) {
                                    getMvpView().onWeChatBindSuccess(bindInfoResult);
                                }
                            } else {
                                BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(bindInfoResult));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                        }
                        // As in unbind, this dismisses the dialog that was carried over from
                        // bindOauthAccount when the query fails.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            if (isViewAttached()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    //跳转到appleId界面解除绑定
    public void toAppleIdAccountBound(Context context) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        // Opens the Apple ID security page in whatever app handles ACTION_VIEW for this URL;
        // startActivity throws ActivityNotFoundException if no app can handle it. Unlinking there
        // happens outside this app.
        Uri contentUrl = Uri.parse("https://appleid.apple.com/manage/section/security/edit");

        intent.setData(contentUrl);

        context.startActivity(intent);
    }

    //跳转到google账号关联界面进行解除绑定
    public void toGoogleAccountBound(Context context) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        // Same pattern for the Google account-linking page, where the user removes the link on
        // Google's side.
        Uri contentUrl = Uri.parse("https://myaccount.google.com/accountlinking?pli=1");

        intent.setData(contentUrl);

        context.startActivity(intent);
    }
}
