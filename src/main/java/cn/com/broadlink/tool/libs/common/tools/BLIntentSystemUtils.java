package cn.com.broadlink.tool.libs.common.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system screens and other apps. When nothing can handle the request it is logged and
 * nothing happens.
 */
public final class BLIntentSystemUtils {

    private BLIntentSystemUtils() {
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BLLogUtils.e("BLIntentSystemUtils", "no app for " + intent);
        }
    }

    /** Opens the url in the browser; "http://" is added when the url has no scheme. */
    public static void toBrowser(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url.trim());
        }
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Opens this app's page in the system settings. */
    public static void toAppSetting(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** Opens the app store page of the package, or its web page when no store app is there. */
    public static void toMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        start(context, intent);
    }

    /** Opens the dialer with the number filled in. */
    public static void phone(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens a new mail to the address. */
    public static void email(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
