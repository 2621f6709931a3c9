/*
 * Handles an incoming Alexa app-flip authorization request. The launching Intent's URI carries
 * client_id, response_type, state, scope and redirect_uri as query parameters. The class overrides
 * AppFlipBaseActivity hooks that supply the page texts, client id and redirect URI, and it
 * receives authSuccess or rejectAuth. On success it appends the auth code and the original state
 * to the redirect URI and opens the result with an ACTION_VIEW intent.
 */
package cn.com.broadlink.unify.app.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AlexaAppFlipActivity extends AppFlipBaseActivity {

    public String QUERY_PARAMETER_KEY_CLIENT_ID    = "client_id";
    public String QUERY_PARAMETER_KEY_RESPONSE_TYPE= "response_type";
    public String QUERY_PARAMETER_KEY_STATE        = "state";
    public String QUERY_PARAMETER_KEY_SCOPE        = "scope";
    public String QUERY_PARAMETER_KEY_REDIRECT_URI = "redirect_uri";

    public String mRedirectUri;
    public String mClientId;
    public String mState;
    public String responseType;
    public String scope;
    public String USER_ACCEPT = "ACCEPT";
    public String USER_DENY = "DENY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Uri uri = getIntent().getData();
        // With no URI, back() is called and parsing is skipped, so every field stays null.
        if (uri == null) {
            back();
            return;
        }
        // getQueryParameter returns null for an absent key, so any of these fields can be null.
        mClientId = uri.getQueryParameter(QUERY_PARAMETER_KEY_CLIENT_ID);
        responseType = uri.getQueryParameter(QUERY_PARAMETER_KEY_RESPONSE_TYPE);
        mState = uri.getQueryParameter(QUERY_PARAMETER_KEY_STATE);
        scope = uri.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE);
        mRedirectUri = uri.getQueryParameter(QUERY_PARAMETER_KEY_REDIRECT_URI);

        BLLogUtils.i(" AlexaAppFlip->clientId:" + mClientId);
        BLLogUtils.i(" AlexaAppFlip->responseType:" + responseType);
        BLLogUtils.i(" AlexaAppFlip->state:" + mState);
        BLLogUtils.i(" AlexaAppFlip->scope:" + scope);
        BLLogUtils.i(" AlexaAppFlip->redirectUri:" + mRedirectUri);
    }

    @Override
    public String pageTitle() {
        return BLMultiResourceFactory.text(R.string.common_alexa_flip_title);
    }

    @Override
    public String authTitle(String productName) {
        // productName is not used; the headline is filled with the app name instead.
        return BLMultiResourceFactory.text(R.string.common_alexa_flip_headline, BLMultiResourceFactory.text(R.string.app_name));
    }

    @Override
    public String authDescribe() {
        return BLMultiResourceFactory.text(R.string.common_alexa_flip_content);
    }

    @Override
    public String unSupportTips() {
        return BLMultiResourceFactory.text(R.string.common_alexa_flip_pop_up_support_no);
    }

    @Override
    public String clientId() {
        return mClientId;
    }

    @Override
    public String redirectUri() {
        return mRedirectUri;
    }

    @Override
    public void rejectAuth() {
        back();
    }

    @Override
    public void authSuccess(ResultGetAuthCode result) {
        // Adds to an existing query when there is one: "cb?a=1" takes "&" while "cb" takes "?". A
        // null mRedirectUri falls back to "?".
        String separator = (mRedirectUri != null && mRedirectUri.contains("?")) ? "&" : "?";
        // With code "abc" and state "xyz", "cb" becomes "cb?code=abc&state=xyz&source=app". %1s
        // only sets a minimum width of one, so non-empty values pass through unchanged, and a null
        // state prints as "null".
        openUrl(mRedirectUri + separator + String.format("code=%1s&state=%2s&source=app", result.getCode(), mState));
    }

    private void openUrl(String redirectUri) {
        // startActivity throws ActivityNotFoundException if no app can open the parsed URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUri));
        startActivity(intent);
    }
}
