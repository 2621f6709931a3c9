/*
 * Hosts the steps shown before device configuration starts, as a back stack of fragments in one
 * container. onCreate pushes the tip fragment as the first entry. A back-stack listener sets the
 * title from the name of the top entry, and back presses pop entries until only that first entry
 * is left. When a child fragment calls checkPermission2begin, location service and permission are
 * checked first. Only then does beginConfig route by the method value in ConfigMethodSwitcher to
 * the next activity. onNewIntent broadcasts a refresh event so fragments that are already shown
 * reread the switcher state.
 */
package cn.com.broadlink.unify.app.product.view.activity.add;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.activity.data.EventPreAddRefresh;
import cn.com.broadlink.unify.app.product.view.activity.subdev.CommonSubDeviceConfigStepActivity;
import cn.com.broadlink.unify.app.product.view.activity.subdev.WhiteListConfigStepActivity;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PreAddActivity extends TitleActivity {

    /**
     * Back-stack entry names. The listener compares them with the top entry's name to choose the
     * title, so addFragment callers must pass one of them for the title to change.
     */
    public static final String  STACK_NAME_HELP_FRAGMENT = "STACK_NAME_HELP_FRAGMENT";
    public static final String  STACK_NAME_TIP_FRAGMENT  = "STACK_NAME_TIP_FRAGMENT";
    public              FragmentManager mFragmentManager;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused instead of recreated, so subscribers such as PreAddHelpFragment
        // rerun initView on this event to pick up switcher state that may have changed.
        EventBus.getDefault().post(new EventPreAddRefresh());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);

        mFragmentManager = getSupportFragmentManager();

        setBackBlackVisible();

        addListener();

        // After recreation the FragmentManager restores its fragments and back stack itself.
        // Adding the tip fragment again would put a second copy on top.
        if (savedInstanceState == null) {
            addFragment(PreAddTipFragment.getInstance(),STACK_NAME_TIP_FRAGMENT);
        }
    }

    private void addListener() {
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
                // Only the top entry, at index count minus one, decides the title. An entry with
                // any other name leaves the current title unchanged.
                FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
                if(STACK_NAME_HELP_FRAGMENT.equals(backStackEntry.getName())){
                    showHelpTop();
                }
                if(STACK_NAME_TIP_FRAGMENT.equals(backStackEntry.getName())){
                    showTipTop();
                }
            }
        });
    }

    /**
     * Each branch starts a new activity and leaves this one on the task. Values 0, 1, 2, 6 and 7
     * all go to BeginWiFiConfigActivity, which switches on the same value again to pick its
     * fragment.
     */
    public void beginConfig() {
        if (ConfigMethodSwitcher.INSTANCE.isInit()) {
            Intent intent = new Intent();
            int firstMethod = ConfigMethodSwitcher.INSTANCE.getFirstMethod();
            switch (firstMethod) {
                case 0: // BleAP
                case 2: // SC
                case 1: // AP
                case 6:
                case 7:
                    intent.setClass(this, BeginWiFiConfigActivity.class);
                    startActivity(intent);
                    break;
                case 4: // sub common
                    intent.setClass(this, CommonSubDeviceConfigStepActivity.class);
                    // The extra keys are plain strings, so they must match exactly the keys the
                    // receiving sub-device activities read.
                    intent.putExtra("INTENT_GATEWAY", ConfigMethodSwitcher.INSTANCE.getGatewayDevice());
                    intent.putExtra("INTENT_ADD_PRODUCT_INFO", ConfigMethodSwitcher.INSTANCE.getAddProductInfo());
                    startActivity(intent);
                    break;
                case 3: // sub whitelist
                    intent.setClass(this, WhiteListConfigStepActivity.class);
                    intent.putExtra("INTENT_GATEWAY", ConfigMethodSwitcher.INSTANCE.getGatewayDevice());
                    intent.putExtra("INTENT_SUB_DID", ConfigMethodSwitcher.INSTANCE.getSubDid());
                    intent.putExtra("INTENT_VALUE", ConfigMethodSwitcher.INSTANCE.getDeviceVersion());
                    intent.putExtra("mProductInfo", ConfigMethodSwitcher.INSTANCE.getBLProductInfo());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Configuration starts only after both checks pass. With location service off, the user is
     * sent to system settings and must press next again afterwards.
     */
    public void checkPermission2begin() {
        if(isLocationEnable()){
            checkLocationPermission();
        }else{
            showLocationSetDialog();
        }
    }

    private void checkLocationPermission() {
        // Uses the permission group string instead of single permissions. When it is already
        // granted, configuration starts at once without a request.
        if(!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})){
            BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    beginConfig();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    BLAlertDialog.Builder(PreAddActivity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The "package:" scheme with this app's package name makes the
                                // details settings page open for this app.
                                localIntent.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
                                startActivity(localIntent);
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                            .show();
                }
            }).request();
        }else{
            beginConfig();
        }
    }

    /**
     * 判断定位是否开启
     *
     * @return true 表示开启
     */
    private boolean isLocationEnable() {
        // Below API 23 the check is skipped and location counts as on. From 23 upward, only the
        // GPS provider is checked, so a device with network location only counts as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }else{
            return false;
        }
    }

    /**
     * Cancel just closes the dialog. Confirm opens the system location settings page and does not
     * start configuration.
     */
    private void showLocationSetDialog() {
        BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),null)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), button -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }).show();
    }

    public void addFragment(Fragment fragment,String stackName) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Uses add rather than replace, so the fragment below keeps its view under the new one.
        // Popping the entry shows the earlier fragment again without rebuilding it.
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(stackName);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the first tip entry is left. Popping it would leave an empty
        // container, so the activity handles back itself instead.
        if(mFragmentManager.getBackStackEntryCount() > 1){
            mFragmentManager.popBackStack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void back() {
        // Same rule as onBackPressed, applied to the title bar's back action.
        if(mFragmentManager.getBackStackEntryCount() > 1){
            mFragmentManager.popBackStack();
        }else{
            super.back();
        }
    }

    private void showHelpTop() {
        setTitle(BLMultiResourceFactory.text(R.string.add_device_title_reset_device));
    }
    private void showTipTop() {
        setTitle(BLMultiResourceFactory.text(R.string.add_device_title_check_device));
    }
}
