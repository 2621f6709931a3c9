/*
 * Second step of the add-device guide: it shows either an online web guide or a built-in animated
 * guide, makes the user tick a confirmation box, then checks Wi-Fi, location service and location
 * permission before opening device discovery. The Next button and WifiStatusReceiver both run the
 * chain isLocationEnable, checkLocationPermiss, requestDeviceApList, toFindDevicePage, and a
 * dialog branches off wherever a check fails. mIsOpenWifi links the enable-Wi-Fi dialog to the
 * receiver so the flow resumes once Wi-Fi connects. mPause is set in onPause and cleared in
 * onResume, and finish() reads it to decide whether to close the page or ask first.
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
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLRomUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWifiManager;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.product.constants.ActivityPathProduct;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5UrlManager;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

@Route(path = "/product/guide2")
public class AddDeviceGuide2Activity extends BaseCordovaActivity {

    /**
     * Request code passed only when requestDeviceApList opens the system location settings; the
     * Wi-Fi settings page uses 20 instead.
     */
    public static final int RQ_GPS = 1432;

    @BLViewInject(id = R.id.check_layout)
    public LinearLayout mCheckLayout;

    @BLViewInject(id = R.id.txt_check, textKey = R.string.common_device_congfig_not_in_ap_mode_confirm)
    public TextView     mTxtCheck;

    @BLViewInject(id = R.id.img_check)
    public ImageView       mCheckImg;

    @BLViewInject(id = R.id.btn_next, textKey = R.string.common_general_button_next)
    public TextView mBtnNext;

    @BLViewInject(id = R.id.txt_title, textKey = R.string.common_device_congfig_ap_setup)
    public TextView             mTxtTitle;

    @BLViewInject(id = R.id.txt_tip, textKey = R.string.common_device_congfig_ap_setup_tips1)
    public TextView             mTxtTip;

    @BLViewInject(id = R.id.txt_tip_two, textKey = R.string.common_device_congfig_ap_setup_tips2)
    public TextView             mTxtTipTwo;

    @BLViewInject(id = R.id.img_slow_flash)
    public ImageView            mImgSlowFlash;

    /**
     * Built-in guide, shown only when no online guide URL is configured; initView makes it and
     * mBLWebView visible in opposite states.
     */
    @BLViewInject(id = R.id.ll_default_guide)
    public ScrollView           mLLDefaultGuide;

    /**
     * Holds the most recent Wi-Fi or location dialog so the receiver and onDestroy can dismiss it;
     * the cancel and permission dialogs are never stored here.
     */
    public BLAlertDialog mDialog;

    /**
     * Set when the user agrees to turn Wi-Fi on; WifiStatusReceiver clears it on the next Wi-Fi
     * connection and continues the flow, so it fires at most once per agreement.
     */
    public boolean mIsOpenWifi;

    public BLWifiManager mBlWifiManager;
    public WifiStatusReceiver mWifiBroadcastReceiver;
    /**
     * True between registerBroadcastReceiver and unregisterBroadcastReceiver, so repeated resume
     * or pause calls neither register twice nor unregister a receiver that is not registered.
     */
    public boolean            mIsRegister;
    /**
     * True from onPause until the next onResume; finish() closes directly while this is set
     * instead of showing the leave dialog.
     */
    public boolean            mPause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_guide2);
        // Clears the default left title views so the Cancel button added in setListener is the
        // only one there.
        removeLeftAllViews();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wraps the application-context WifiManager; the Next button reads the Wi-Fi on/off state
        // through it.
        mBlWifiManager = new BLWifiManager(wifiManager);
        initView();
        setListener();
    }

    private void initView() {
        setSwipeBackEnable(false);

        String url = OnlineH5UrlManager.getInstance().url("cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids.DEVICE_ADD_GUIDE_2");
        // An empty URL means no online guide exists for this id, so the local layout and the
        // slow-flash GIF are used instead.
        if (TextUtils.isEmpty(url)) {
            mBLWebView.setVisibility(View.GONE);
            mLLDefaultGuide.setVisibility(View.VISIBLE);
            BLImageLoader.loadLocalGif(this, R.mipmap.gif_product_icon_slow_flash).into(mImgSlowFlash);
        } else {
            String webUrl = url;
            if (!TextUtils.isEmpty(ActivityPathProduct.CATEGORY_ID)) {
                webUrl = new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("categoryid=").append(ActivityPathProduct.CATEGORY_ID).toString();
            }
            loadUrl(webUrl);
            mBLWebView.setVisibility(View.VISIBLE);
            mLLDefaultGuide.setVisibility(View.GONE);
        }

        // Reserves 105dp at the bottom of the web view, converted to pixels for the screen density
        // (about 315px at density 3).
        mBLWebView.setPadding(0, 0, 0, BLConvertUtils.dip2px(this, 105.0F));
    }

    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showCancelDialog();
            }
        });

        mBtnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Read before branching, but only consulted when Wi-Fi is not connected and the
                // ROM is not MI.
                int wifiState = mBlWifiManager.getWifiState();
                // Connected with location on goes to the permission check; connected with location
                // off asks to open location settings; not connected goes to the Wi-Fi dialogs
                // below.
                if (isWifiConnect()) {
                    if (isLocationEnable()) {
                        checkLocationPermiss();
                    } else {
                        showLocationSetDialog();
                    }
                } else {
                    // On MI ROMs the Wi-Fi settings dialog is always shown when not connected,
                    // skipping the offer to switch Wi-Fi on.
                    if (BLRomUtils.isMI()) {
                        showWifiSetDialog();
                    } else {
                        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                            showWifiSetDialog();
                        } else {
                            showEnableWifiDialog();
                        }
                    }
                }
            }
        });

        // The view tag holds the checked state as a string
        mCheckLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A tag that was never set parses as false, so the first tap stores "true" and
                // enables Next, and the second stores "false" and disables it again.
                boolean isCheck = !Boolean.parseBoolean((String) v.getTag());
                v.setTag(String.valueOf(isCheck));
                mCheckImg.setImageResource(isCheck ? R.mipmap.icon_select_pre : R.mipmap.icon_select_nor);
                mBtnNext.setEnabled(isCheck);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same dialog as the Cancel title button instead of
        // leaving.
        showCancelDialog();
    }

    private boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports only whether the Wi-Fi network is connected; a mobile-data connection counts as
        // not connected.
        return mWiFiNetworkInfo.isConnected();
    }

    private void showCancelDialog() {
        // "Continue" only dismisses the dialog because its listener is null; "Leave" routes to the
        // home page.
        BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                toHomeActivity();
                            }
                        })
                .show();
    }

    private void showEnableWifiDialog() {
        mDialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_congfig_allowed_wlane_notice))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_congfig_not_allow),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                // Declining to switch Wi-Fi on still offers the Wi-Fi settings
                                // page.
                                showWifiSetDialog();
                            }
                        })
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_congfig_allow),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                // Set before asking to switch Wi-Fi on, so the connectivity
                                // broadcast that follows resumes the flow through
                                // WifiStatusReceiver.
                                mIsOpenWifi = true;
                                BLWiFiUtils wiFiUtils = new BLWiFiUtils(AddDeviceGuide2Activity.this);
                                wiFiUtils.openWiFi(new BLWiFiUtils.OnWiFiSwitchChangedStatusLister() {
                                    @Override
                                    public void onChanged(boolean isOpen) {
                                        // If Wi-Fi did not come on, fall back to the settings
                                        // dialog; on success the receiver takes over once a
                                        // connection exists.
                                        if (!isOpen) {
                                            showWifiSetDialog();
                                        }
                                    }
                                });
                            }
                        });
        mDialog.show();
    }

    private void showWifiSetDialog() {
        mDialog = BLAlertDialog.Builder(this)
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_congfig_sure_homewifi_notice))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_congfig_connect),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                toWifiSettingPage();
                            }
                        });
        mDialog.show();
    }

    private void showLocationSetDialog() {
        mDialog = BLAlertDialog.Builder(this)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                toLocationSettingPage();
                            }
                        });
        mDialog.show();
    }

    private void toWifiSettingPage() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Opened for a result with request code 20; connection changes are picked up by the
        // receiver after onResume re-registers it.
        startActivityForResult(intent, 20);
    }

    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
    }

    private void checkLocationPermiss() {
        String[] arrayPermissions = new String[]{Manifest.permission_group.LOCATION};
        // When the permission is already granted, the request is skipped and the flow goes
        // straight on.
        if (!BLAppPermissionUtils.isGranted(arrayPermissions)) {
            BLAppPermissionUtils.permission(arrayPermissions).callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    requestDeviceApList();
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    BLAlertDialog.Builder(AddDeviceGuide2Activity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btn) {
                                    // Opens this app's system detail screen, with a URI such as
                                    // "package:" followed by the package name, so the user can
                                    // grant the permission there.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
                                    startActivity(intent);
                                }
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                            .show();
                }
            }).request();
        } else {
            requestDeviceApList();
        }
    }

    private void requestDeviceApList() {
        // Location service is checked again after the permission step; if it is off, location
        // settings open with RQ_GPS rather than through toLocationSettingPage, which uses plain
        // startActivity.
        if (isLocationEnable()) {
            toFindDevicePage();
        } else {
            BLAlertDialog.Builder(this)
                    .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                    .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                            new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btn) {
                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RQ_GPS);
                                }
                            })
                    .show();
        }
    }

    private void toLocationSettingPage() {
        Intent permIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(permIntent);
    }

    private boolean isLocationEnable() {
        // Below API 23 location counts as enabled; from 23 on only the GPS provider counts, so
        // network-only location reads as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    private void toFindDevicePage() {
        Intent intent = new Intent();
        // The device-add config picks the discovery path: the AP scan page when smart priority is
        // set, otherwise the Wi-Fi info page for smart config.
        if (AppFunctionConfigs.deviceAdd.isSmartPriority()) {
            intent.setClass(this, ApConfigDeviceApScanActivity.class);
        } else {
            intent.setClass(this, DeviceSmartConfigWifiInfoActivity.class);
        }
        startActivity(intent);
    }

    // While the page is in the foreground, finishing asks for confirmation first
    @Override
    public void finish() {
        // While in the foreground, the leave dialog replaces the close, and leaving then goes
        // through the home route; while paused or already finishing, the activity closes normally.
        if (!isFinishing() && !mPause) {
            showCancelDialog();
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connectivity broadcasts are received only while the page is in the foreground, since
        // onPause unregisters the receiver.
        registerBroadcastReceiver();
        mPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBroadcastReceiver();
        mPause = true;
    }

    public void registerBroadcastReceiver() {
        if (!mIsRegister) {
            mIsRegister = true;
            // unregisterBroadcastReceiver nulls the receiver, so a fresh one is built and
            // registered on every resume.
            if (mWifiBroadcastReceiver == null) {
                mWifiBroadcastReceiver = new WifiStatusReceiver();
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(mWifiBroadcastReceiver, filter);
            }
        }
    }

    public void unregisterBroadcastReceiver() {
        if (mIsRegister) {
            if (mWifiBroadcastReceiver != null) {
                unregisterReceiver(mWifiBroadcastReceiver);
                mWifiBroadcastReceiver = null;
            }
            mIsRegister = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the stored dialog so its window does not outlive the activity.
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Reacts to connectivity changes; on a Wi-Fi connection it dismisses the pending dialog and,
     * only after the user agreed to turn Wi-Fi on, continues to the location checks.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {
        private WifiStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast lands here, but only a connected Wi-Fi network triggers
            // any action.
            if (isWifiConnect()) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                if (mIsOpenWifi) {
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
}
