/*
 * Shows one step of a device Wi-Fi setup guide and gates the "next" action behind network and
 * location checks. A WiFiConfigCategory read from the arguments supplies the description, help
 * link, tip, guide GIF and the actions for help and next. Pressing next runs a chain: Wi-Fi
 * connected, then location service enabled, then location permission granted, and only then the
 * category's clickNext on the parent fragment. Each check that fails opens a dialog leading to the
 * matching system settings page. Category 1 alone requires Wi-Fi to be connected before the
 * location checks.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.model.data.WiFiConfigCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.multi_language.ui.BaseFragment;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.util.List;

public class DeviceConfigTipFragment extends BaseFragment {

    @BLViewInject(id = R.id.iv_gif)
    public ImageView             mIvGif;
    @BLViewInject(id = R.id.tv_desc)
    public TextView              mTvDesc;
    @BLViewInject(id = R.id.tv_help_link)
    public TextView              mTvHelp;
    @BLViewInject(id = R.id.tv_tips)
    public TextView              mTvTips;
    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public Button                mBtnNext;
    /**
     * Set only in onViewCreated from the "bundle_key_category" argument; initView and both click
     * listeners read it.
     */
    public WiFiConfigCategory    mConfigCategory;

    @Override
    public int provideLayout() {
        return R.layout.fragment_device_config_tip;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Views and listeners are set up only when arguments exist; without them the screen stays
        // blank and the buttons have no click handlers.
        if (bundle != null) {
            mConfigCategory = (WiFiConfigCategory) bundle.getSerializable("bundle_key_category");
            initView();
            addListener();
        }

    }

    private void addListener() {
        mTvHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                mConfigCategory.clickHelpLink(view.getContext());
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // The activity is needed for system services and dialogs; a click after the
                // fragment has detached does nothing.
                FragmentActivity activity = getActivity();
                if(activity == null){
                    return;
                }

                if (isWifiConnect(activity)) {
                    checkPermission(activity);
                } else {
                    // With no Wi-Fi, category 1 stops at the Wi-Fi settings prompt, while every
                    // other category goes on to the location checks.
                    if (mConfigCategory.getCategory() == 1) {
                        showWifiSetDialog();
                    } else {
                        checkPermission(activity);
                    }
                }
            }
        });

    }

    private void checkPermission(FragmentActivity activity) {
        // Location service must be on before the permission is checked; otherwise the user is sent
        // to the location settings dialog and the flow stops.
        if (isLocationEnable(activity)) {
            checkLocationPermission(activity);
        } else {
            showLocationSetDialog(activity);
        }
    }

    private void checkLocationPermission(FragmentActivity activity) {
        // Asks for the whole location permission group; if it is already granted, the flow goes
        // straight to doClickAction.
        if (!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(
                    new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onDenied(final List<String> deniedForever, final List<String> denied) {

                            // On denial, explains why location is needed and offers this app's
                            // details page in system settings, where the permission can be granted
                            // by hand.
                            BLAlertDialog.Builder(activity).setTitle(
                                    BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                                    .setMessage(BLMultiResourceFactory.text(
                                            R.string.common_device_configure_open_location_service_obtain_wifi))
                                    .setConfimButton(
                                            BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(final Button button) {
                                                    Intent intent = new Intent(
                                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // Builds a URI such as "package:com.example.app",
                                                    // which opens this app's page in the application
                                                    // details settings.
                                                    Uri uri = Uri.parse(
                                                            new StringBuilder("package:").append(
                                                                    activity.getPackageName()).toString());
                                                    intent.setData(uri);
                                                    startActivity(intent);
                                                }
                                            }).setCacelButton(
                                            BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                                            new BLAlertDialog.OnBLDialogBtnListener() {
                                                @Override
                                                public void onClick(final Button button) {
                                                }
                                            }).show();
                        }

                        @Override
                        public void onGranted(final List<String> permissionsGranted) {
                            // A grant from the request continues exactly as if the permission had
                            // already been held.
                            doClickAction();
                        }
                    }).request();
        } else {
            doClickAction();
        }
    }

    private void doClickAction() {
        // The cast requires the parent fragment to be a WifiConfigParentFragment; any other parent
        // throws ClassCastException, and with no parent null is passed to clickNext.
        WifiConfigParentFragment parentFragment = (WifiConfigParentFragment) getParentFragment();
        mConfigCategory.clickNext(parentFragment);
    }

    private void showLocationSetDialog(FragmentActivity activity) {
        BLAlertDialog.Builder(activity).setTitle(
                BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service)).setMessage(
                BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps)).setCacelButton(
                BLMultiResourceFactory.text(R.string.common_general_button_cancel)).setConfimButton(
                BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // Opens the system location settings; nothing resumes the flow afterwards,
                        // so the user presses next again on return.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }).show();
    }

    private void showWifiSetDialog() {
        BLAlertDialog.Builder(getActivity()).setMessage(
                BLMultiResourceFactory.text(R.string.common_device_congfig_sure_homewifi_notice)).setCacelButton(
                BLMultiResourceFactory.text(R.string.common_general_button_cancel)).setConfimButton(
                BLMultiResourceFactory.text(R.string.common_device_congfig_connect),
                new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(final Button button) {
                        // Opens the system Wi-Fi settings; after returning, the user must press
                        // next again to re-run the checks.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Arguments must contain the serialized category under "bundle_key_category" for the screen to
     * populate.
     */
    public static DeviceConfigTipFragment getInstance(Bundle bundle) {
        DeviceConfigTipFragment fragment = new DeviceConfigTipFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isWifiConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // True only when the Wi-Fi network info reports a connection; other network types count as
        // not connected.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    private boolean isLocationEnable(Context context) {
        // Below API 23 the location service is not checked and counts as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                // Only the GPS provider is checked; if the location manager is unavailable the
                // method returns false, so the location settings dialog is shown.
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                return false;
            }
        }
    }

    private void initView() {
        mTvDesc.setText(mConfigCategory.getRestDeviceTip());
        // The help link is hidden when the category has no help text (null or empty); the tips
        // label is handled the same way below.
        mTvHelp.setVisibility(TextUtils.isEmpty(mConfigCategory.getRestHelpTip()) ? View.GONE : View.VISIBLE);
        mTvHelp.setText(mConfigCategory.getRestHelpTip());
        mTvTips.setVisibility(TextUtils.isEmpty(mConfigCategory.getTip()) ? View.GONE : View.VISIBLE);
        mTvTips.setText(mConfigCategory.getTip());
        // Loads the category's local guide animation into the GIF view, using the host activity as
        // the load context.
        BLImageLoader.loadLocalGif(getActivity(), mConfigCategory.guideGifRes()).into(mIvGif);
    }

}
