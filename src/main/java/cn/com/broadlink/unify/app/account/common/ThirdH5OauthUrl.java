/*
 * Builds the web sign-in page addresses for third-party account login from the host of the
 * currently selected server. init must be called with a Context before the other methods, since
 * the static mContext is passed to the server and third-account lookups. auhtURl fills AUTH_URL
 * with the host, the login type and that type's credentials. addAppleExtendJSon adds the Apple
 * sign-in page and client id to a JSON object.
 */
package cn.com.broadlink.unify.app.account.common;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.account.data.ThirdAccountInfo;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdH5OauthUrl {

    public static String TAG              = "ThirdAccountLogin";

    /**
     * Passed as the redirecturl query parameter and not combined with the host.
     */
    public static String REDIRCE_URL      = "third-auth.vendor.example";

    public static String APPLE_REDIRCE_URL    = "https://%1$s/appfront/v1/webui/app-h5-oauth_sign_in_new-1673/";
    public static String AUTH_URL         = "https://%1$s/appfront/v1/webui/app-h5-oauth_sign_in_new-1673/?type=%2$s&redirecturl=%3$s&clentid=%4$s&secret=%5$s";

    public static Context mContext;
    public static volatile ThirdH5OauthUrl mInstance;

    public static ThirdH5OauthUrl getInstance() {
        if (mInstance == null) {
            synchronized (ThirdH5OauthUrl.class) {
                if (mInstance == null) {
                    mInstance = new ThirdH5OauthUrl();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context context) {
        mContext = context;
    }

    public String auhtURl(String type) {
        String redirceUrl = AppServiceManager.getInstance().serverInfo(mContext).getHost();
        ThirdAccountInfo thirdAccountInfo = ThirdAccountInfoManager.getInstance().thirdAccountInfo(mContext, type);
        // The argument order must match %1$s to %5$s in AUTH_URL: host, type, REDIRCE_URL, app id,
        // app secret.
        String authUrl = String.format(AUTH_URL, redirceUrl, type, REDIRCE_URL, thirdAccountInfo.getAppid(), thirdAccountInfo.getAppsecret());
        // Only the type is logged, not the finished URL.
        BLLogUtils.d(TAG, "OAuth request type -> " + type);
        return authUrl;
    }

    private String appleRedirceUrl() {
        String redirecURL = AppServiceManager.getInstance().serverInfo(mContext).getHost();
        // Only the host placeholder is filled, giving the sign-in page path without query
        // parameters.
        return String.format(APPLE_REDIRCE_URL, redirecURL);
    }

    public void addAppleExtendJSon(JSONObject json) {
        ThirdAccountInfo thirdAccountInfo = ThirdAccountInfoManager.getInstance().thirdAccountInfo(mContext, "apple");

        try {
            json.put("redirecturi", appleRedirceUrl());
            json.put("clientid", thirdAccountInfo.getAppid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
