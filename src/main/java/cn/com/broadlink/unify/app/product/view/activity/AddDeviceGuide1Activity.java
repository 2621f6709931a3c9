/*
 * Shows the pre-setup guide for adding a device and, once the user ticks the confirmation box and
 * taps Next, checks Wi-Fi connection, location service and location permission in that order
 * before opening the device discovery page. The guide is a web page when an online URL is
 * configured and the built-in layout otherwise. When Wi-Fi is off, a dialog offers to switch it on
 * and sets mIsOpenWifi, so the connectivity receiver (registered in onResume, unregistered in
 * onPause) can resume the same check chain once Wi-Fi connects. Back, Cancel and finish() while in
 * the foreground all go through a leave-setup dialog that navigates home.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRomUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.product.constants.ActivityPathProduct;
import cn.com.broadlink.unify.app.product.view.activity.wifi.DeviceWifiConfigActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * 添加设备1。接入引导
 */
@Route(path = "/product/guide1")
public class AddDeviceGuide1Activity extends BaseCordovaActivity {

    @BLViewInject(id = R.id.tv_title, textKey = R.string.common_device_before_setup)
    public TextView mTVTitle;

    @BLViewInject(id = R.id.tv_hint_1, textKey = R.string.common_device_before_setup1)
    public TextView mTVHint1;

    @BLViewInject(id = R.id.tv_hint_2, textKey = R.string.common_device_before_setup2)
    public TextView mTVHint2;

    @BLViewInject(id = R.id.tv_hint_3, textKey = R.string.common_device_before_setup3)
    public TextView mTVHint3;

    @BLViewInject(id = R.id.tv_hint_4, textKey = R.string.common_device_before_setup4)
    public TextView mTVHint4;

    @BLViewInject(id = R.id.tv_hint_title, textKey = R.string.common_device_before_setup_tip)
    public TextView mTVHintTitle;

    @BLViewInject(id = R.id.check_layout)
    public LinearLayout mCheckLayout;

    @BLViewInject(id = R.id.img_check)
    public ImageView     mCheckImg;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public TextView mBtnNext;

    @BLViewInject(id = R.id.ll_default_guide)
    public ScrollView mLLDefaultGuide;

    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_device_congfig_not_in_ap_mode_confirm)
    public TextView mTxtCheck;

    /**
     * Non-null only while registered, because unregisterBroadcastReceiver nulls it and
     * registerBroadcastReceiver builds a fresh one.
     */
    public WifiStatusReceiver mWifiBroadcastReceiver;
    public BLWifiManager mBlWifiManager;
    /**
     * Holds the latest Wi-Fi or location dialog, so the receiver can dismiss it once Wi-Fi
     * connects and onDestroy can dismiss it; the leave-setup and permission-denied dialogs are not
     * stored here.
     */
    public BLAlertDialog mDialog;
    /**
     * True between onPause and onResume; finish() only really finishes while this is true or the
     * activity is already finishing.
     */
    public boolean mPause;
    /**
     * Guards against registering or unregistering the receiver twice.
     */
    public boolean mIsRegister;
    public boolean mIsOpenWifi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        removeLeftAllViews();
        setContentView(R.layout.activity_add_device_guide1);
        // Uses the application context, since a WifiManager obtained from an activity context can
        // leak that activity on some Android versions; mBlWifiManager must exist before Next is
        // tapped.
        WifiManager systemService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        mBlWifiManager = new BLWifiManager(systemService);
        initView();
        setListener();
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        // The checked state lives in the view's tag as a string; the tag starts unset,
        // parseBoolean returns false for it, so the first tap yields true, stores "true" and
        // enables Next, and a second tap reverses both.
        mCheckLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String checked = (String) v.getTag();
                boolean isCheck = !Boolean.parseBoolean(checked);
                v.setTag(String.valueOf(isCheck));
                mCheckImg.setImageResource(isCheck ? R.mipmap.icon_select_pre : R.mipmap.icon_select_nor);
                mBtnNext.setEnabled(isCheck);
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The radio state is only consulted when Wi-Fi is not connected, to choose between
                // sending the user to Wi-Fi settings and offering to switch Wi-Fi on.
                int status = mBlWifiManager.getWifiState();
                if (isWifiConnect()) {
                    if (isLocationEnable()) {
                        checkLocationPermiss();
                    } else {
                        showLocationSetDialog();
                    }
                } else {
                    // On MIUI the user is always sent to the Wi-Fi settings dialog; elsewhere an
                    // enabled but unconnected radio (WIFI_STATE_ENABLED) also goes there, and any
                    // other state such as disabled or enabling offers to switch Wi-Fi on.
                    if (BLRomUtils.isMI()) {
                        showWifiSetDialog();
                    } else {

                        if (status == WifiManager.WIFI_STATE_ENABLED) {
                            showWifiSetDialog();
                        } else {
                            showEnableWifiDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * The confirm button ("continue setup") has no listener, so it only closes the dialog; the
     * cancel-side button ("leave setup") is the one that navigates home.
     */
    private void showCancelDialog() {
        BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toHomeActivity();
                    }
                }).show();
    }

    /**
     * Reports the Wi-Fi network's connected state, not merely whether the radio is on, so a radio
     * that is on but not joined to a network returns false.
     */
    private boolean isWifiConnect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return networkInfo.isConnected();
    }

    /**
     * Refusing falls through to the Wi-Fi settings dialog; allowing asks BLWiFiUtils to turn Wi-Fi
     * on and, if its callback reports the radio still off, also falls back to that dialog.
     */
    private void showEnableWifiDialog() {
        mDialog = BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_congfig_allowed_wlane_notice)).setCacelButton(BLMultiResourceFactory.text(R.string.common_device_congfig_not_allow), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                showWifiSetDialog();
            }
        }).setConfimButton(BLMultiResourceFactory.text(R.string.common_device_congfig_allow), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                // This flag lets the connectivity receiver continue to device discovery once the
                // Wi-Fi connection comes up. The receiver clears the flag once it acts on it.
                mIsOpenWifi = true;
                new BLWiFiUtils(AddDeviceGuide1Activity.this).openWiFi(new BLWiFiUtils.OnWiFiSwitchChangedStatusLister() {
                    @Override
                    public void onChanged(boolean isOn) {
                        if (!isOn) showWifiSetDialog();
                    }
                });
            }
        });
        mDialog.show();
    }

    /**
     * With the location group already granted, goes straight to device discovery; otherwise it
     * requests it, and on denial offers a shortcut to this app's system settings page, after which
     * the user must tap Next again to retry.
     */
    private void checkLocationPermiss() {
        if (BLAppPermissionUtils.isGranted(new String[]{Manifest.permission_group.LOCATION})) {
            toFindDevicePage();
        } else {
            BLAppPermissionUtils.permission(Manifest.permission_group.LOCATION).callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    toFindDevicePage();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    BLAlertDialog.Builder(AddDeviceGuide1Activity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    Intent localIntent = new Intent();
                                    // The action string matches
                                    // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
                                    // "package:" URI selects this app's own details page.
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(localIntent);
                                }
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                }
                            })
                            .show();
                }
            }).request();
        }
    }

    /**
     * Cancel has no listener and just closes the dialog; the user stays on this page with Next
     * still enabled.
     */
    private void showLocationSetDialog() {
        mDialog = BLAlertDialog.Builder(this).setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service)).setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps)).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
            @Override
            public void onClick(Button button) {
                toLocationSettingPage();
            }
        });
        mDialog.show();
    }

    /**
     * After returning from the Wi-Fi settings screen, onResume re-registers the receiver, and
     * because CONNECTIVITY_ACTION is a sticky broadcast the receiver runs at once and dismisses
     * this dialog if Wi-Fi is now connected.
     */
    private void showWifiSetDialog() {
        mDialog = BLAlertDialog.Builder(this).setMessage(BLMultiResourceFactory.text(R.string.common_device_congfig_sure_homewifi_notice))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_congfig_connect), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        toWifiSettingPage();
                    }
                });
        mDialog.show();
    }

    private void initView() {
        setSwipeBackEnable(false);
        // An empty result means no online guide is configured, in which case the native layout is
        // shown instead of the web view.
        String guide1 = OnlineH5UrlManager.getInstance().url("cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_ADD_GUIDE_1");
        if (TextUtils.isEmpty(guide1)) {
            mBLWebView.setVisibility(View.GONE);
            mLLDefaultGuide.setVisibility(View.VISIBLE);
        } else {

            if (!TextUtils.isEmpty(ActivityPathProduct.CATEGORY_ID)) {
                // Appends the category with the right separator, so "guide.html" with category 5
                // becomes "guide.html?categoryid=5", while "guide.html?a=1" becomes
                // "guide.html?a=1&categoryid=5".
                guide1 += ((guide1.contains("?") ? "&" : "?") + "categoryid=" + ActivityPathProduct.CATEGORY_ID);
            }
            loadUrl(guide1);
            mBLWebView.setVisibility(View.VISIBLE);
            mLLDefaultGuide.setVisibility(View.GONE);
        }
        // Keeps 105 dp clear at the bottom of the web view, whichever guide is shown.
        mBLWebView.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 105f));
    }

    @Override
    public void finish() {
        // While the activity is in the foreground and not already finishing, a finish request is
        // turned into the leave-setup dialog; once paused (for example after navigating away) the
        // call passes through to super.finish().
        if (!isFinishing() && !mPause) {
            showCancelDialog();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the only ways out are the dialog's leave button or a finish()
        // while paused.
        showCancelDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any stored dialog so it does not outlive its window after the activity is
        // destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBroadcastReceiver();
        mPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
        mPause = true;
    }

    /**
     * Safe to call repeatedly, because mIsRegister makes every call after the first a no-op until
     * the next registration.
     */
    public void unregisterBroadcastReceiver() {
        if (mIsRegister) {
            if (mWifiBroadcastReceiver != null) {
                unregisterReceiver(mWifiBroadcastReceiver);
                mWifiBroadcastReceiver = null;
            }
            mIsRegister = false;
        }
    }

    /**
     * Sets mIsRegister before creating the receiver, and since unregister nulls the receiver, each
     * resume registers a new instance for CONNECTIVITY_ACTION.
     */
    public void registerBroadcastReceiver() {
        if (!mIsRegister) {
            mIsRegister = true;
            if (mWifiBroadcastReceiver == null) {
                mWifiBroadcastReceiver = new WifiStatusReceiver();
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(mWifiBroadcastReceiver, intentFilter);
            }
        }
    }

    /**
     * Reacts to every connectivity change, and only acts when Wi-Fi is connected: it closes the
     * current dialog and, if the user had just allowed Wi-Fi to be switched on, continues with the
     * same location checks as the Next button.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {
        private WifiStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isWifiConnect()) {
                if (mDialog != null)
                    mDialog.dismiss();
                if (mIsOpenWifi) {
                    // Cleared before the checks run, so later connectivity broadcasts only dismiss
                    // dialogs and do not repeat the location or permission steps.
                    mIsOpenWifi = false;
                    if (isLocationEnable()) {
                        checkLocationPermiss();
                    } else {
                        showLocationSetDialog();
                    }
                }
            }
        }
    }

    private boolean isLocationEnable() {
        // Below Android 6.0 the location service is treated as on; from 6.0 onward only the GPS
        // provider is checked, so a network-only location mode counts as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean flag = false;
        if (locationManager != null) {
            flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return flag;
    }

    private void toLocationSettingPage() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void toWifiSettingPage() {
        // Opens the system Wi-Fi settings with request code 12.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 12);
    }

    private void toFindDevicePage() {
        Intent intent = new Intent();
        // The app's device-add configuration picks the target: when smart config has priority it
        // opens DeviceWifiConfigActivity, otherwise it opens the AP scan page.
        if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
            intent.setClass(this, DeviceWifiConfigActivity.class);
        } else {
            intent.setClass(this, ApConfigDeviceApScanActivity.class);
        }
        startActivity(intent);
    }


    private void toHomeActivity() {
        // Routes to the home page through ARouter using the "/common/home" path.
        ARouter.getInstance().build("/common/home").navigation();
    }
}
