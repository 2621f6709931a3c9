/*
 * Receives a WeChat login result passed back through the WeChat Open SDK, trades its authorization
 * code for an access token and posts the token on the default EventBus. onCreate looks up the
 * app's "wechat" credentials and lets IWXAPI route the incoming intent to onResp. A successful
 * SendAuth response with the expected state starts the token request on an IO thread while a
 * progress dialog shows. Results are delivered on the main thread. Any other response, and the end
 * or failure of the request, finishes the activity.
 */
package cn.com.broadlink.unify.app.wx;

import android.app.Activity;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.common.ThirdAccountInfoManager;
import cn.com.broadlink.unify.app.account.data.ThirdAccountInfo;
import cn.com.broadlink.unify.app.account.data.WXAcessTokenResult;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface AccountService {


        @GET(value = "https://api.weixin.qq.com/sns/oauth2/access_token")
        public Observable<WXAcessTokenResult> getAccessToken(@Query("appid") String appid,
                                                             @Query("secret") String secret,
                                                             @Query("code") String code,
                                                             @Query("grant_type") String grantType);
    }

    public ThirdAccountInfo mWechatInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id from this lookup is used here and again, together with the secret, in the
        // token request.
        mWechatInfo = ThirdAccountInfoManager.getInstance().thirdAccountInfo(this, "wechat");

        IWXAPI api = WXAPIFactory.createWXAPI(this, mWechatInfo.getAppid(), false);

        // handleIntent dispatches the intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
            // A response whose state differs from "broadlink_wx" is treated like a failure and
            // just closes the activity.
            if (sendAuth.state.equals("broadlink_wx")) {
                getAccessToken(sendAuth.code);
                return;
            }
        }
        finish();
    }

    private void getAccessToken(String code) {

        final BLProgressDialog dialog = BLProgressDialog.createDialog(this);
        dialog.show();

        AppServiceRetrofitFactory retrofitFactory = new AppServiceRetrofitFactory();
        // Error toasts are turned off for this request; failures end in onError instead.
        retrofitFactory.showToastError(false);
        Observable<WXAcessTokenResult> observable = retrofitFactory.get().create(AccountService.class).getAccessToken(mWechatInfo.getAppid(), mWechatInfo.getAppsecret(), code, "authorization_code");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<WXAcessTokenResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failure goes through the same path as success, closing the dialog and
                        // the activity, but no event is posted.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        WXEntryActivity.this.finish();
                    }

                    @Override
                    public void onNext(WXAcessTokenResult value) {
                        // The activity does not read the token itself; EventBus subscribers
                        // receive the whole result object.
                        EventBus.getDefault().post(value);
                    }
                });
    }
}
