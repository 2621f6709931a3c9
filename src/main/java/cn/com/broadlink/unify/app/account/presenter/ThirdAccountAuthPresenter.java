/*
 * Starts third-party sign-in through WeChat, Apple or Google and passes the resulting token to the
 * attached view. init must run before wxLogin, because only init creates mApi, and only when the
 * server info lists wechat and an app id is configured. authApple and authGoogle store the calling
 * activity and launch either a web OAuth screen or the Google sign-in intent under a request code.
 * The host activity must forward its results to onActivityResult, which picks a branch by that
 * code. A Google server auth code is exchanged for an access token on an IO thread, and the token
 * is delivered on the main thread through getTokenAndId.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.activity.ThirdOuthH5Activity;
import cn.com.broadlink.unify.app.account.common.ThirdAccountInfoManager;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.account.data.ThirdAccountInfo;
import cn.com.broadlink.unify.app.account.view.IThirdAccountAuthView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.data.GoogleAccessTokenInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Tasks;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ThirdAccountAuthPresenter extends IBasePresenter<IThirdAccountAuthView> {

    /**
     * These request codes are passed to startActivityForResult and matched again in
     * onActivityResult to pick the provider branch.
     */
    public static final int REQUEST_CODE_GOOGLE_AUTH     = 1;
    public static final int REQUEST_CDOE_GOOGLE_H5_AUTH  = 2;
    public static final int REQUEST_CODE_APPLE_AUTH     = 3;


    public IWXAPI  mApi;

    public BLAccountService  mAccountService;

    /**
     * authApple and authGoogle set this before use, and isPhoneSupportGoogleService reads it, so
     * the check only works after one of them has run.
     */
    public Activity mActivity;

    /**
     * Holds the client built by the latest native Google sign-in.
     */
    public GoogleSignInClient mGoogleApiClient;

    public ThirdAccountAuthPresenter(BLAccountService accountService){
        this.mAccountService = accountService;
    }

    /**
     * Looks up the configured Google app id and secret and asks the account service to exchange
     * the one-time server auth code for an access token. A null token result is dropped without
     * telling the view.
     */
    private void getGoogleAccessToken(String code) {

        final ThirdAccountInfo info = ThirdAccountInfoManager.getInstance().thirdAccountInfo(BLAppUtils.getApp(), "google");

        mAccountService
                .queryGoogleAccountTask(
                      code, info.getAppid(), info.getAppsecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoogleAccessTokenInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GoogleAccessTokenInfo googleAccessTokenInfo) {
                        // The network call can finish after the view has detached, so nothing is
                        // delivered in that case.
                        if (!isViewAttached()) {
                            return;
                        }
                        if(googleAccessTokenInfo != null) {
                            getMvpView().getTokenAndId("google", null, googleAccessTokenInfo.getAccess_token());
                        }
                    }

                    // A failed exchange is reported to the view if it is still attached.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().getGoogleTokenFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void init(Context context){
        // WeChat is set up only when the server's account methods include it; otherwise mApi keeps
        // its previous value.
        if (AppServiceManager.getInstance().serverInfo(context).getAccountWays().contains("wechat")) {
            ThirdAccountInfo info = ThirdAccountInfoManager.getInstance().thirdAccountInfo(context, "wechat");

            if (info != null) {
                mApi = WXAPIFactory.createWXAPI(context, info.getAppid(), true);
                mApi.registerApp(info.getAppid());
            }
        }

        // Sets up the web OAuth URL helper that authApple and the Google web fallback later read
        // through getInstance().
        ThirdH5OauthUrl.init(context);
    }

    public void wxLogin(){
        if (mApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for user-info scope. The state value is a fixed marker sent along with
            // the request.
            req.scope = "snsapi_userinfo";
            req.state = "broadlink_wx";
            mApi.sendReq(req);
        } else {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_account_install_wechat_tips));
        }
    }

    /**
     * Opens the web OAuth screen at the Apple URL. The token comes back in onActivityResult under
     * REQUEST_CODE_APPLE_AUTH as the result_data extra.
     */
    public void authApple(Activity context){
        this.mActivity = context;
        Intent mIntent =  new Intent(mActivity, ThirdOuthH5Activity.class);
        mIntent.putExtra("url", ThirdH5OauthUrl.getInstance().auhtURl("apple"));
        mActivity.startActivityForResult(mIntent, REQUEST_CODE_APPLE_AUTH);
    }


    public void authGoogle(Activity context){
        this.mActivity = context;

        // With Play services available the native Google flow is used; otherwise the same web
        // screen as Apple is opened with the Google URL.
        if(isPhoneSupportGoogleService()){
            ThirdAccountInfo info = ThirdAccountInfoManager.getInstance().thirdAccountInfo(context, "google");

            final GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;

            // Build sign-in options for the configured Google client id
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(defaultOptions);

            String clientId = info.getAppid();

            // The id must not be empty, and any server client id already on the options must equal
            // the configured app id.
            optionsBuilder.requestServerAuthCode(clientId, false);

            optionsBuilder.requestEmail();

            optionsBuilder.requestProfile();

            GoogleSignInOptions signInOptions = optionsBuilder.build();

            GoogleSignInClient customSignInClient = GoogleSignIn.getClient(mActivity, signInOptions);

            mGoogleApiClient = customSignInClient;

            // The sign-in intent matches the available sign-in implementation
            Intent signInIntent = customSignInClient.getSignInIntent();

            // The result arrives in onActivityResult under REQUEST_CODE_GOOGLE_AUTH and carries a
            // server auth code, not a token.
            mActivity.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_AUTH);

        }else {
            Intent mIntent =  new Intent(mActivity, ThirdOuthH5Activity.class);
            mIntent.putExtra("url", ThirdH5OauthUrl.getInstance().auhtURl("google"));
            mActivity.startActivityForResult(mIntent, REQUEST_CDOE_GOOGLE_H5_AUTH);
        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status, such as services missing
     * or needing an update, sends authGoogle to the web flow.
     */
    private boolean isPhoneSupportGoogleService(){
        int retCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (retCode == ConnectionResult.SUCCESS) {
            return true;
        }else{
            return false;
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_GOOGLE_AUTH) {
            try {

                // Parses the sign-in result carried by the returned intent.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                GoogleSignInAccount account = result.getSignInAccount();
                String authCode;
                if (result.getStatus().isSuccess() && account != null) {
                    // Wrapping an existing account in a completed task just returns that same
                    // account.
                    GoogleSignInAccount signInAccount = Tasks.forResult(account).getResult(ApiException.class);
                    authCode = signInAccount.getServerAuthCode();
                } else {
                    // On failure this builds a failed task from the sign-in status, so getResult
                    // throws an ApiException carrying it and control jumps to the catch below.
                    GoogleSignInAccount signInAccount = Tasks.<GoogleSignInAccount>forException(ApiExceptionUtil.fromStatus(result.getStatus())).getResult(ApiException.class);

                    authCode = signInAccount.getServerAuthCode();
                }

                // Only the native Google branch needs this server exchange; the web branches
                // already return a token.
                getGoogleAccessToken(authCode);

            } catch (ApiException e) {
                BLLogUtils.d(e.toString());

                getMvpView().getGoogleTokenFailed();
            }

        }else if (requestCode == REQUEST_CDOE_GOOGLE_H5_AUTH){
            // Results other than RESULT_OK, such as a cancelled web screen, are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if ( isViewAttached()){

                    // Expects result_data to be JSON shaped like {"data":{"access_token":"..."}}.
                    String token = JSON.parseObject(data.getStringExtra("result_data"))
                            .getJSONObject("data")
                            .getString("access_token");

                    getMvpView().getTokenAndId("google", null, token);
                }
            }
        }else if (requestCode == REQUEST_CODE_APPLE_AUTH){
            if (resultCode == Activity.RESULT_OK) {
                if ( isViewAttached()){

                    // For Apple the raw result_data string is passed on as the token, and the open
                    // id is left null, as in the Google branches.
                    String token = data.getStringExtra("result_data");
                    getMvpView().getTokenAndId("apple", null, token);
                }
            }
        }
    }
}
