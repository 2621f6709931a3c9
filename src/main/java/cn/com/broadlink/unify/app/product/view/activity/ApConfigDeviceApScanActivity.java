/*
 * Finds a device's setup access point and connects to it through ProductDeviceApPresenter, which
 * reports back via the IProductDeviceApMvpView callbacks. When launched with a ScanResult in
 * INTENT_WIFI, it connects to that AP at once. Otherwise, each resume checks location permission
 * and the GPS provider before asking the presenter to scan. Scan results branch three ways:
 * several APs open a list screen, one AP is connected directly, and none opens the not-found
 * screen. A successful connect forwards the home SSID, saved in onCreate, together with the device
 * SSID.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.presenter.ProductDeviceApPresenter;
import cn.com.broadlink.unify.app.product.view.IProductDeviceApMvpView;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class ApConfigDeviceApScanActivity extends TitleActivity implements IProductDeviceApMvpView {
    
    @BLViewInject(id = R.id.tv_loading, textKey = R.string.common_device_congfig_wait_for_ap)
    public TextView                  mTvLoading;
    
    /**
     * Non-null from a launch with a preselected AP until the first connect result. While it is
     * set, onResume skips scanning.
     */
    public ScanResult               mApWifiInfo;
    
    public ProductDeviceApPresenter mProductDeviceApPresenter;
    public String mWiFiSSID;
    
    /**
     * checkLocationPermiss runs on every onResume, and the permission prompt itself pauses and
     * resumes the activity. This flag limits the prompt to once per instance.
     */
    private boolean mLocationPermissionRequested;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ap_scan);
        // Captured before any AP connect changes the current network.
        mWiFiSSID = BLNetworkUtils.wifiSSID(this);
        initView();
        initData();
        setListener();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        mProductDeviceApPresenter.detachView();
    }
    
    private void initView() {
        // Swipe-back is turned off, so Back and Cancel are the only ways out, and both go through
        // the cancel dialog.
        setSwipeBackEnable(false);
        setTitleBackgroundColor(getResources().getColor(R.color.title_bg_white));
    }
    
    
    private void initData() {
        mProductDeviceApPresenter = new ProductDeviceApPresenter(this);
        // The view is attached before connectAp below, so a connect result has a view to report
        // to. The receiver is set up here because onResume registers it and always runs after
        // onCreate.
        mProductDeviceApPresenter.attachView(this);
        mProductDeviceApPresenter.initWifiConnectReceiver();
        // When an AP was chosen before launch, it is connected directly and no scan is needed.
        mApWifiInfo = getIntent().getParcelableExtra("INTENT_WIFI");
        if (mApWifiInfo != null) {
            mProductDeviceApPresenter.connectAp(ApConfigDeviceApScanActivity.this, mApWifiInfo.SSID);
        }
    }
    
   

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // While a preselected AP is pending, onResume does not scan, so a relaunch rescans here with
        // the same argument that requestDeviceApList uses. Otherwise the following onResume rescans.
        if (mApWifiInfo != null) {
            mProductDeviceApPresenter.scanApList(5L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and paired with the unregister in onPause.
        mProductDeviceApPresenter.registerReceiver(ApConfigDeviceApScanActivity.this);
        // Rescans on every resume once no preselected AP is pending. This includes returning from
        // location settings and pressing Back from the not-found screen, which is opened without
        // finishing this one.
        if (mApWifiInfo == null) {
            deviceApScan();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mProductDeviceApPresenter.unregisterReceiver(ApConfigDeviceApScanActivity.this);
    }
    
    private void setListener() {
        addLeftBtn(BLMultiResourceFactory.text(R.string.common_general_button_cancel), getResources().getColor(R.color.text_disable), new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showCancelDialog();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
    
    private void showCancelDialog() {
        BLAlertDialog.Builder(ApConfigDeviceApScanActivity.this).setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup_notice)).setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_continue_setup), null)
            .setCacelButton(BLMultiResourceFactory.text(R.string.common_device_discover_leave_setup), new BLAlertDialog.OnBLDialogBtnListener() {
                @Override
                public void onClick(Button button) {
                    toHomeActivity();
                }
                }).show();
    }
    
    private void toHomeActivity() {
        ARouter.getInstance().build("/common/home").navigation();
        back();
    }
    
    //====================================ApConfig=================================================
    
    @Override
    public void onDeviceAPScanResult(List<ScanResult> apList) {
        BLLogUtils.d(ProductDeviceApPresenter.TAG, "onDeviceAPScanResult -> size = " + apList.size());
        // For example, 3 results open the list screen, 1 result is connected directly, and 0
        // results open the not-found screen.
        if (apList.size() > 0) {
            
            if (apList.size() > 1) {
                Intent intent = new Intent(ApConfigDeviceApScanActivity.this, ProductDeviceApListActivity.class);
                // The full scan list goes to the list screen under INTENT_VALUE, and this screen
                // closes.
                intent.putParcelableArrayListExtra("INTENT_VALUE", (ArrayList<? extends Parcelable>) apList);
                startActivity(intent);
                finish();
            } else {//只有一个AP
                // The outcome is handled in onDeviceAPConnectResult.
                mProductDeviceApPresenter.connectAp(ApConfigDeviceApScanActivity.this, apList.get(0).SSID);
            }
        } else {
            Intent intent = new Intent(ApConfigDeviceApScanActivity.this, ApConfigNotFoundDeviceApActivity.class);
            startActivity(intent);
        }
    }
    
    
    @Override
    public void onDeviceAPConnectResult(String deviceSsid, boolean isSuccess) {
        BLLogUtils.d(ProductDeviceApPresenter.TAG, "ApConnect ->" + isSuccess);
        // Cleared on both outcomes so the next onResume scans instead of waiting on the
        // preselected AP.
        mApWifiInfo = null;
        if (isSuccess) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_WIFI_SSID", mWiFiSSID);
            intent.putExtra("INTENT_DEVICE_SSID", deviceSsid);
            intent.setClass(ApConfigDeviceApScanActivity.this, ApWifiConnectedFinishActivity.class);
            ApConfigDeviceApScanActivity.this.startActivity(intent);
            ApConfigDeviceApScanActivity.this.finish();
        } else {
            // Not finished, so Back returns here and onResume starts a new scan.
            Intent intent = new Intent(ApConfigDeviceApScanActivity.this, ApConfigNotFoundDeviceApActivity.class);
            startActivity(intent);
        }
    }
    
    
    @Override
    public void onStartScanWifiError() {
        // When scanning cannot start, this screen is replaced by the manual-connect screen.
        startActivity(new Intent(this, ApConfigConnectDeviceApErrActivity.class));
        finish();
    }
    
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public BLProgressDialog progressDialog() {
        return null;
    }

    private void deviceApScan() {
        // Below API 23 there are no runtime permissions, so the request goes straight to the GPS
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            requestDeviceApList();
            return ;
        }
        checkLocationPermiss();
     
    }
    
    private void checkLocationPermiss() {
        if (BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"})) {
            requestDeviceApList();
        } else {
            // A prompt was already shown once; a denial stays silent until the permission is
            // granted in settings.
            if (mLocationPermissionRequested) {
                return;
            }
            mLocationPermissionRequested = true;
            BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    requestDeviceApList();
                }
                
                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // Skips the dialog when the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    BLAlertDialog.Builder(ApConfigDeviceApScanActivity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    // Opens this app's details page so location can be granted
                                    // there. On return, onResume checks again, and if the
                                    // permission is now granted the scan runs.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
                                    startActivity(intent);
                                }
                            }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                        }
                    }).show();
                }
            }).request();
        }
    }
    
    private void requestDeviceApList() {
        // The scan runs only when the GPS provider is on. Otherwise a dialog offers location
        // settings, and returning from them resumes the activity and repeats this check.
        boolean isGPSEnable = gpsEnable();
        if (isGPSEnable) {
            mProductDeviceApPresenter.scanApList(5L);
        } else {
            BLAlertDialog.Builder(ApConfigDeviceApScanActivity.this)
                    .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                    .setMessage(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                    .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            Intent intentLocation = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intentLocation, 5);
                        }
                    })
                    .show();
        }
    }
    
    private boolean gpsEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // API levels below 23 count as enabled without querying LocationManager.
            return true; //当作不需要开启定位就可以获取WiFi信息。
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a network-only location mode counts as disabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
