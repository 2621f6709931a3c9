/*
 * Holds the client id, scopes and redirect uri that arrive as string extras on an Intent, and
 * exposes them through getters. initData must run first; until then every getter returns null.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.content.Intent;

public class GoogleAppFlipPresenter {

    public static final String EXTRA_APP_FLIP_CLIENT_ID = "CLIENT_ID";

    public static final String EXTRA_APP_FLIP_SCOPES = "SCOPE";

    public static final String EXTRA_APP_FLIP_REDIRECT_URI = "REDIRECT_URI";

    public String mClientId;

    public String mScopes;

    public String mRedirectUri;

    public GoogleAppFlipPresenter() {
    }

    /**
     * An extra absent from the intent leaves its field null, and a null intent throws a
     * NullPointerException.
     */
    public void initData(Intent intent) {
        mClientId = intent.getStringExtra(EXTRA_APP_FLIP_CLIENT_ID);
        mScopes = intent.getStringExtra(EXTRA_APP_FLIP_SCOPES);
        mRedirectUri = intent.getStringExtra(EXTRA_APP_FLIP_REDIRECT_URI);
    }

    public String getClientId() {
        return mClientId;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getScopes() {
        return mScopes;
    }
}
