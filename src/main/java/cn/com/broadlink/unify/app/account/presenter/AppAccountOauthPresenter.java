/*
 * Checks an OAuth authorization request that another app sends to this one, and keeps its
 * parameters. initData requires a calling component, a caller signed with the same signature as
 * this app, and non-empty client_id, redirect_uri and response_type extras; it returns 0 on
 * success or a negative code. The getters then expose those values and the caller's name and icon.
 * It holds no view and does not extend IBasePresenter.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

public class AppAccountOauthPresenter {

    /**
     * Extra key names for the authorization result fields sent back to the caller.
     */
    public static final String EXTRA_USERID             = "user_id";
    public static final String EXTRA_NICKNAME           = "nickname";
    public static final String EXTRA_SERVICE_ID         = "service_id";
    public static final String EXTRA_ACCESS_TOKEN       = "access_token";
    public static final String EXTRA_REFRESH_TOKEN      = "refresh_token";
    public static final String EXTRA_EXPIRES_IN         = "expires_in";
    public static final String EXTRA_CODE               = "code";

    /**
     * Extra keys that initData reads from the incoming intent, plus an "error" key.
     */
    public static final String EXTRA_APP_CLIENT_ID      = "client_id";
    public static final String EXTRA_APP_REDIRECT_URI   = "redirect_uri";
    public static final String EXTRA_APP_RESPONSE_TYPE  = "response_type";
    public static final String EXTRA_APP_ERROR          = "error";

    public String mAppPackageName;
    public String mClientId;
    public String mRedirectUri;
    public String mResponseType;

    public int initData(ComponentName callingActivity, Intent intent) {
        // A missing caller is reported with the same code as missing extras, -80001.
        if (callingActivity == null) {
            return -80001;
        }

        mAppPackageName = callingActivity.getPackageName();
        // The one-argument call reads the caller's signature and the no-argument call reads this
        // app's. A null caller signature or a mismatch, compared without regard to case, returns
        // -80005. mAppPackageName is already set even when this check fails.
        String appSignature = BLAppUtils.getAppSignature(mAppPackageName);
        String mainAppSignature = BLAppUtils.getAppSignature();
        // 调用方签名须与本应用一致
        if (appSignature == null || !appSignature.equalsIgnoreCase(mainAppSignature)) {
            return -80005;
        }

        mClientId = intent.getStringExtra(EXTRA_APP_CLIENT_ID);
        mRedirectUri = intent.getStringExtra(EXTRA_APP_REDIRECT_URI);
        mResponseType = intent.getStringExtra(EXTRA_APP_RESPONSE_TYPE);

        // If any of the three values is null or empty, for example when redirect_uri is absent,
        // the result is -80001. The fields were still assigned, so the getters can return partial
        // values after a failure.
        if (TextUtils.isEmpty(mClientId) || TextUtils.isEmpty(mRedirectUri) || TextUtils.isEmpty(mResponseType)) {
            return -80001;
        }

        return 0;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getResponseType() {
        return mResponseType;
    }

    /**
     * Depends on mAppPackageName, which is set only once initData gets past the caller check;
     * before that it is null.
     */
    public String getAppName() {
        return BLAppUtils.getAppName(mAppPackageName);
    }

    public Drawable getAppIcon() {
        return BLAppUtils.getAppIcon(mAppPackageName);
    }
}
