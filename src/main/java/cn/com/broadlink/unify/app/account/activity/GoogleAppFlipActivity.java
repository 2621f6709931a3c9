/*
 * Handles an app-flip account-linking request. The presenter reads the client id and redirect URI
 * from the launching intent. The base activity builds the authorization page from those values and
 * the text hooks, then calls authSuccess or rejectAuth. Either way the outcome goes back to the
 * starting activity as a result, and this page closes.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.presenter.GoogleAppFlipPresenter;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class GoogleAppFlipActivity extends AppFlipBaseActivity {

    /**
     * Extra keys placed in the result intent for the activity that started this one.
     */
    public static final String EXTRA_APP_FLIP_AUTHORIZATION_CODE = "AUTHORIZATION_CODE";
    public static final String EXTRA_APP_FLIP_ERROR_TYPE         = "ERROR_TYPE";
    public static final String EXTRA_APP_FLIP_ERROR_CODE         = "ERROR_CODE";

    /**
     * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), used to mark a
     * failed link.
     */
    public static final int APP_FLIP_RESULT_ERROR                = -2;
    public static final int APP_FLIP_UNRECOVERABLE_ERROR         = 2;
    public static final int APP_FLIP_INVALID_REQUEST_ERROR       = 3;

    public static final int APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE = 13;

    public GoogleAppFlipPresenter mGoogleAppFlipPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created directly rather than injected. It must read the intent here so that clientId and
        // redirectUri can answer later.
        mGoogleAppFlipPresenter = new GoogleAppFlipPresenter();
        mGoogleAppFlipPresenter.initData(getIntent());
    }

    @Override
    public String pageTitle() {
        return BLMultiResourceFactory.text(R.string.common_google_flip_title);
    }

    @Override
    public String clientId() {
        return mGoogleAppFlipPresenter.getClientId();
    }

    @Override
    public String redirectUri() {
        return mGoogleAppFlipPresenter.getRedirectUri();
    }

    @Override
    public String authTitle(String platformName) {
        // The headline is filled with this app's own name. The platformName argument is not used.
        return BLMultiResourceFactory.text(R.string.common_google_flip_headline, BLMultiResourceFactory.text(R.string.app_name));
    }

    @Override
    public String authDescribe() {
        return BLMultiResourceFactory.text(R.string.common_google_flip_content);
    }

    @Override
    public void authSuccess(ResultGetAuthCode result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_APP_FLIP_AUTHORIZATION_CODE,
                result.getCode());

        // setResult comes before back(), so the code is delivered when the page closes.
        setResult(Activity.RESULT_OK, data);
        back();
    }

    @Override
    public void rejectAuth() {
        Intent data = new Intent();
        // A refusal is reported as error type 2 with error code 13, under result code -2.
        data.putExtra(EXTRA_APP_FLIP_ERROR_TYPE, APP_FLIP_UNRECOVERABLE_ERROR);
        data.putExtra(EXTRA_APP_FLIP_ERROR_CODE,APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE);
        setResult(APP_FLIP_RESULT_ERROR, data);
        back();
    }

    @Override
    public String unSupportTips() {
        return BLMultiResourceFactory.text(R.string.common_google_flip_pop_up_support_no);
    }
}
