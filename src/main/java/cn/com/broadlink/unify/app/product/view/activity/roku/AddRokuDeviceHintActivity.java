/*
 * Hint screen shown before searching for a Roku device. A stored "don't show again" flag, written
 * whenever the checkbox changes, makes a later launch go straight to FindRokuDeviceActivity and
 * leave this screen. The start button passes through two gates: the location service must be on,
 * then location permission must be granted, and only after both does toNextPage open the find
 * screen. While the screen is resumed, a connectivity receiver enables the start button only when
 * Wi-Fi is connected. The receiver is registered in onResume and removed in onPause.
 */
package cn.com.broadlink.unify.app.product.view.activity.roku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

@Route(path = "/product/rokudevice")
public class AddRokuDeviceHintActivity extends TitleActivity{

    /**
     * Preference key for the checkbox state. When it is true, initData skips this screen on the
     * next launch.
     */
    public static final String KEY_ROKU_DEVICE_HINT = "KEY_ROKU_DEVICE_HINT";

    @BLViewInject(id = R.id.cb_agree)
    public CheckBox mCBAgree;

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_wifi_add_device_tips_title)
    public TextView mTVTitle;
    @BLViewInject(id = R.id.tv_content, textKey = R.string.common_wifi_add_device_tips_content)
    public TextView mTVContent;

    @BLViewInject(id = R.id.btn_start, textKey = R.string.common_wifi_add_device_button)
    public Button mBtnStart;

    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_device_discover_button_not_now)
    public TextView mTxtCheck;

    /**
     * Non-null only between onResume and onPause. The null checks in register and unregister rely
     * on this, so neither call runs twice.
     */
    public WifiBroadcastReceiver mWifiBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_roku_device_hint);

        setBackBlackVisible();

        setTitle(BLMultiResourceFactory.text(R.string.common_wifi_add_device_title));
        initData();
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    private void initData() {
        // Defaults to false, so a first launch always shows the hint.
        boolean isChecked = BLPreferencesUtils.getBoolean(AddRokuDeviceHintActivity.this, KEY_ROKU_DEVICE_HINT, false);
        if(isChecked) {
            // The find screen is started first and then back() leaves this hint, so the user never
            // stays on it.
            toFindDevicePage();
            back();
        }
    }


    private void setListener() {
        mCBAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both states are stored, so unchecking the box brings the hint back on the next
                // launch.
                if(isChecked) {
                    BLPreferencesUtils.putBoolean(AddRokuDeviceHintActivity.this, KEY_ROKU_DEVICE_HINT, true);
                } else {
                    BLPreferencesUtils.putBoolean(AddRokuDeviceHintActivity.this, KEY_ROKU_DEVICE_HINT, false);
                }
            }
        });

        mBtnStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The location service is checked before the permission. When the service is off,
                // the user is sent to the settings dialog and no permission request is made.
                if(isLocationEnable()) {
                    checkLocationPermission();
                } else {
                    showLocationSetDialog();
                }
            }
        });
    }

    private void showLocationSetDialog() {
        BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toLocationSettingPage();
                    }
                })
                .show();
    }

    private void toLocationSettingPage() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    private boolean isLocationEnable() {
        boolean isEnable = false;
        // Below Android 6.0 (API 23) the service counts as enabled without any query. From 6.0 on,
        // only the GPS provider is checked, so a device with only network location on counts as
        // disabled.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isEnable = true;
        } else {
            LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
            // If no LocationManager is available, location counts as disabled and the settings
            // dialog is shown.
            if(locationManager != null) {
                isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                isEnable = false;
            }
        }
        return isEnable;
    }

    private void toFindDevicePage() {
       startActivity(new Intent(AddRokuDeviceHintActivity.this, FindRokuDeviceActivity.class));
    }

    private void toNextPage() {
        toFindDevicePage();
        // The screen finishes only when "don't show again" is checked. Otherwise going back from
        // the find screen returns to this hint.
        if(mCBAgree.isChecked()) {
            finish();
        }
    }


    private void checkLocationPermission() {
        // The check uses the location permission group. If it is already granted, the request is
        // skipped and the flow goes straight to toNextPage.
        if(!BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            BLAppPermissionUtils.permission("android.permission-group.LOCATION")
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            toNextPage();
                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            // Both plain denial and permanent denial lead to the same dialog,
                            // which can open this app's system settings page.
                            BLAlertDialog dialog = BLAlertDialog.Builder(AddRokuDeviceHintActivity.this)
                                    .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                                    .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            // Open this app's system settings page
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            // NEW_TASK lets the settings page open as its own
                                            // task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The details page is chosen by a URI of the form
                                            // "package:" followed by this app's package name.
                                            intent.setData(Uri.parse(new StringBuilder("package:")
                                                    .append(AddRokuDeviceHintActivity.this.getPackageName()).toString()));
                                            AddRokuDeviceHintActivity.this.startActivity(intent);
                                        }
                                    });
                            dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
                        }
                    }).request();
        } else {
            toNextPage();
        }
    }


    public void registerBroadcastReceiver() {
        // A receiver is created and registered only when none is held, so a repeated onResume does
        // not register a second one.
        if(mWifiBroadcastReceiver == null){
            mWifiBroadcastReceiver = new WifiBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The button state changes only when a connectivity broadcast arrives. Until then it
            // keeps whatever state the layout set.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mWifiBroadcastReceiver, intentFilter);
        }
    }

    public void unregisterBroadcastReceiver() {
        if(mWifiBroadcastReceiver != null) {
            unregisterReceiver(mWifiBroadcastReceiver);
            // Clearing the field lets the next onResume register a fresh receiver.
            mWifiBroadcastReceiver = null;
        }
    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a Wi-Fi connection enables the start button, so a device on mobile data alone
            // keeps it disabled.
            boolean connect = BLNetworkUtils.isWifiConnect(context);
            mBtnStart.setEnabled(connect);
        }
    }

}
