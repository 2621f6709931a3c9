/*
 * Runs the consent screen for a third-party app that asks for an authorization code. It reuses the
 * flip base screen and gets the app name, client id, redirect URI and response type from a
 * presenter fed by the caller and the launching intent. It returns the outcome as result extras.
 * Every outcome uses RESULT_OK, so callers tell success from failure by the "error" extra, which
 * is 0 on success and a nonzero code otherwise.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.AppAccountOauthPresenter;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AppAccountOauthActivity extends AppFlipBaseActivity {

    public AppAccountOauthPresenter mAppAccountOauthPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the base onCreate builds the layout and already calls pageTitle
        // and authDescribe. That is why neither of them touches the presenter, which is still null
        // at that point.
        super.onCreate(savedInstanceState);
        mAppAccountOauthPresenter = new AppAccountOauthPresenter();
        // A zero code means the intent was parsed; any other value goes back to the caller
        // unchanged as the error.
        int pareCode = mAppAccountOauthPresenter.initData(getCallingActivity(), getIntent());
        if (pareCode == 0) {
            initView();
        } else {
            backError(pareCode);
        }
    }

    private void initView() {
        setCancelAuthTipVisibility(View.GONE);
        setAuthTitleGravity(Gravity.CENTER);
        setAuthTitleTypeface(Typeface.BOLD);
    }

    @Override
    public String pageTitle() {
        return BLMultiResourceFactory.text(R.string.common_account_broadlink_title);
    }

    @Override
    public String authTitle(String account) {
        return BLMultiResourceFactory.text(R.string.common_account_thirdparty_oauth_content,
                mAppAccountOauthPresenter.getAppName());
    }

    @Override
    public String authDescribe() {
        return null;
    }

    @Override
    public String responseType() {
        return mAppAccountOauthPresenter.getResponseType();
    }

    @Override
    public String clientId() {
        return mAppAccountOauthPresenter.getClientId();
    }

    @Override
    public String redirectUri() {
        return mAppAccountOauthPresenter.getRedirectUri();
    }

    @Override
    public boolean supportAuth() {
        // Always true here, so the authorize button always requests a code and never reaches the
        // unsupported-tip dialog or unSupportTips.
        return true;
    }

    @Override
    public void rejectAuth() {
        backError(-80003);
    }

    @Override
    public void authSuccess(ResultGetAuthCode resultData) {
        // Packs the code, tokens and expiry from the reply with the cached user's id and nickname
        // and the current server id, so the caller gets everything in one Intent.
        ServiceBaseInfo serviceBaseInfo = AppServiceManager.getInstance().serverInfo(this);
        Intent data = new Intent();
        data.putExtra("error", 0);
        data.putExtra("code", resultData.getCode());
        data.putExtra("refresh_token", resultData.getRefresh_token());
        data.putExtra("access_token", resultData.getAccess_token());
        data.putExtra("expires_in", resultData.getExpires_in());
        data.putExtra("user_id", BLAccountCacheHelper.userInfo().getUserId());
        data.putExtra("nickname", BLAccountCacheHelper.userInfo().getUserNickName());
        data.putExtra("service_id", serviceBaseInfo.getServerId());
        setResult(RESULT_OK, data);
        back();
    }

    @Override
    public String unSupportTips() {
        return "";
    }

    private void backError(int resultError) {
        Intent intent = new Intent();
        intent.putExtra("error", resultError);
        setResult(RESULT_OK, intent);
        back();
    }
}
