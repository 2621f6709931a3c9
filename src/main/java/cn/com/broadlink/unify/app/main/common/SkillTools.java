/*
 * Helpers for account linking with two companion apps, identified by the package-name constants.
 * The support methods check whether each app is installed, and for one of them also check its
 * version on newer API levels. The launch methods build a deep-link URL from the fixed link
 * constant plus the given parameters and start an ACTION_VIEW intent limited to that app's
 * package. The authorization code the app sends back is read from the result intent's "code" query
 * parameter.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class SkillTools {

    public static final String QUERY_PARAMETER_KEY_CODE           = "code";
    public static final String GOOGLE_HOME_PACKAGE_NAME           = "com.google.android.apps.chromecast.app";
    public static final String ALEXA_PACKAGE_NAME                 = "com.amazon.dee.app";
    public static final int    REQUIRED_MINIMUM_VERSION_CODE      = 866607211;
    public static final String GOOGLE_HOME_LINK_URL               = "https://madeby.google.com/home-app/?deeplink=setup/ha_linking";
    public static final String ALEXA_APP_LINK_URL                 = "https://alexa.amazon.com/spa/skill-account-linking-consent?fragment=skill-account-linking-consent";


    /**
     * True only when the package manager finds the package; a not-found exception leaves the
     * result false.
     */
    public static boolean googleHomeAppSupportAppToApp(Context context) {
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(GOOGLE_HOME_PACKAGE_NAME, 0);
            if(packageInfo!=null){
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return result;
    }

    public static boolean alexaAppSupportAppToApp(Context context) {
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            // On API 28 and above the app must also have a long version code strictly greater than
            // REQUIRED_MINIMUM_VERSION_CODE; below that, being installed is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode() > REQUIRED_MINIMUM_VERSION_CODE;
            } else {
                if(packageInfo!=null){
                    result = true;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns null when the intent or its data URI is missing, or when the URI has no "code"
     * parameter.
     */
    public static String parseAlexaAppReturnCode(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                return uri.getQueryParameter(QUERY_PARAMETER_KEY_CODE);
            }
        }
        return null;
    }

    public static void toAlexaApp(Context context, String clientId,String redirectUri,String skillStage) {
        StringBuilder uriBuilder = new StringBuilder()
                .append(ALEXA_APP_LINK_URL)
                .append("&client_id=").append(clientId)
                .append("&scope=").append("alexa::skills:account_linking")
                .append("&skill_stage=").append(skillStage)
                .append("&response_type=code&redirect_uri=").append(redirectUri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriBuilder.toString()));
        // Limiting the intent to the app's package keeps other handlers of this URL out; if no
        // activity there matches, startActivity throws ActivityNotFoundException.
        intent.setPackage(ALEXA_PACKAGE_NAME);
        context.startActivity(intent);
    }
    public static void toGoogleApp(Context context, String clientId) {
        String uriBuilder = new StringBuilder()
                .append(GOOGLE_HOME_LINK_URL)
                .append("?agent_id=").append(clientId).toString();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriBuilder));
        intent.setPackage(GOOGLE_HOME_PACKAGE_NAME);
        // FLAG_ACTIVITY_NEW_TASK lets this start the activity from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
