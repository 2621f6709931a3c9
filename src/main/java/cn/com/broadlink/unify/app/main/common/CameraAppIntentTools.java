/*
 * Launches a separate camera app for a device or family, and offers to install it from the market
 * when the launch fails. toCameraApp builds an action intent limited to the camera package. The
 * intent carries the family id, user id, login session and current server id, plus the endpoint id
 * when a device is given. It is started for a result with request code 502. Any exception in that
 * step opens a dialog whose confirm button leads to the market page for the camera package.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class CameraAppIntentTools {

    public static final String RQ_INTENT_ENDPOINT_ID = "intent_endpoint_id";
    public static final String RQ_INTENT_RESULT_CODE = "intent_result_code";

    /**
     * setPackage limits the intent to this package, so only that app can receive it.
     */
    public static final String PACKAGE_NAME_CAMERA    = "cn.com.broadlink.app.camera";
    public static final int    RQ_CODE_ACTION_OPEN_CAMERA_APP = 502;
    public static final String ACTION_DEVICE_MAIN     = "cn.com.broadlink.app.camera.action.DEVICE_MAIN";
    public static final String EXTRA_APP_FAMILY_ID    = "family_id";
    public static final String EXTRA_APP_USER_ID      = "user_id";
    public static final String EXTRA_APP_LOGIN_SESSION= "login_session";
    public static final String EXTRA_APP_ENDPOINT_ID  = "endpoint_id";
    public static final String EXTRA_APP_SERVICE_ID   = "service_id";

    /**
     * Opens the camera app without a device; only the current family id is sent.
     */
    public static boolean toCameraApp(Fragment fragment) {
        return toCameraApp(fragment, null);
    }
    /**
     * 打开第三方APP
     */
    public static boolean toCameraApp(Fragment fragment,  BLEndpointInfo info) {
        // The server id comes from AppServiceManager.serverInfo, which falls back to the first
        // configured server when the stored host matches none.
        try {
            ServiceBaseInfo service = AppServiceManager.getInstance().serverInfo(
                    fragment.getActivity());
            Intent compIntent = new Intent();
            // With a device, that device's own family id is sent instead of the currently selected
            // family.
            if (info != null) {
                compIntent.putExtra(EXTRA_APP_ENDPOINT_ID, info.getEndpointId());
                compIntent.putExtra(EXTRA_APP_FAMILY_ID, info.getFamilyId());
            } else {
                compIntent.putExtra(EXTRA_APP_FAMILY_ID, BLFamilyCacheHelper.curtFamilyID());
            }
            compIntent.putExtra(EXTRA_APP_USER_ID, BLAccountCacheHelper.userInfo().getUserId());
            compIntent.putExtra(EXTRA_APP_LOGIN_SESSION, BLAccountCacheHelper.userInfo().getSession());
            compIntent.putExtra(EXTRA_APP_SERVICE_ID, service.getServerId());
            compIntent.setAction(ACTION_DEVICE_MAIN);
            compIntent.setPackage(PACKAGE_NAME_CAMERA);

            // The result comes back to the fragment with RQ_CODE_ACTION_OPEN_CAMERA_APP. If no
            // activity handles the intent, ActivityNotFoundException lands in the catch below.
            fragment.startActivityForResult(compIntent, RQ_CODE_ACTION_OPEN_CAMERA_APP);
            return true;
        } catch (Exception e) {

            // Any failure, not only a missing app, shows the install prompt and returns false.
            installAppDialog(fragment.getContext());
            return false;
        }
    }



    /**
     * 跳转到应用市场
     */
    public static boolean toMarketDownloadCameraApp(Context context) {
        try {
            // The market URI opens the store listing for the camera package. If nothing handles
            // it, the exception is logged and false is returned.
            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME_CAMERA);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Third-party APP installation
     */
    public static void installAppDialog(final Context context) {
        // The confirm button calls toMarketDownloadCameraApp with the same context; every text
        // comes from BLMultiResourceFactory.
        BLAlertDialog.Builder(context).setMessage(
                BLMultiResourceFactory.text(R.string.common_thirdparty_app_install_pop_up_content))
                     .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                     .setConfimButton(BLMultiResourceFactory.text(R.string.common_thirdparty_app_install_pop_up_button),
                             new BLAlertDialog.OnBLDialogBtnListener() {
                                 @Override public void onClick(Button button) {
                                         toMarketDownloadCameraApp(context);
                                 }
                             }).show();
    }

}
