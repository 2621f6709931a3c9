/*
 * Drives the checks that must pass or be dismissed before background device discovery starts on
 * the product-type screen. The public scanDevice(FragmentActivity) stores the activity, then
 * checks, in order, the GPS location service, the location permission group, and Bluetooth when
 * the app enables BLE configuration. Every cancel button in that chain still reaches the private
 * scanDevice(), which binds HomePageService and switches DeviceDiscoveryService to periodic RADAR
 * discovery with BLE scanning on and AP scanning off; the settings buttons instead open system
 * settings with REQ_CODE_GPS or REQ_CODE_LOCATION. A probe listener can show a found-device
 * dialog, and detachView undoes the discovery state.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.libs.ble.BLBLEDeviceScanner;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLSystemInterfaceUtil;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.service.HomePageService;
import cn.com.broadlink.unify.app.main.service.HomeServiceManger;
import cn.com.broadlink.unify.app.product.utils.DeviceDiscoveryService;
import cn.com.broadlink.unify.app.product.utils.DiscoverTypeEnableSet;
import cn.com.broadlink.unify.app.product.utils.IDiscoverDevice;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.app.product.view.IAddProductTypeSelectMvpView;
import cn.com.broadlink.unify.app.product.view.activity.product.FindDeviceAlertFragment;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class AddProductTypeSelectPresenter extends IBasePresenter<IAddProductTypeSelectMvpView> {

    /**
     * Request codes passed to startActivityForResult: 200 when opening location source settings,
     * 201 when opening this app's details page, so a result handler can tell the two apart.
     */
    public static final  int    REQ_CODE_GPS      = 200;
    public static final  int    REQ_CODE_LOCATION = 201;
    public static final String TAG               = AddProductTypeSelectPresenter.class.getSimpleName();
    /**
     * 是否永久不显示设备列表提示
     */
    public               boolean mNeverShow;
    /**
     * Set only by scanDevice(FragmentActivity); binding, unbinding and the found-device dialog all
     * use it, so that method must run first. Bind and unbind skip a null activity.
     */
    public FragmentActivity mActivity;

    /**
     * Created only when the user confirms the Bluetooth alert; detachView clears its pending
     * callbacks so a delayed scanDevice() cannot re-enable discovery after teardown.
     */
    private Handler mScanHandler;

    /**
     * Only logs its callbacks; the binder is never used. The same instance is needed for both
     * bindService and unbindService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BLLogUtils.i("DeviceProbeService", "onServiceDisconnected");

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BLLogUtils.i("DeviceProbeService", "onServiceConnected");

        }
    };

    @Override
    public void attachView(final IAddProductTypeSelectMvpView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Below Android 6.0 this returns true without checking. Otherwise it reports only whether the
     * GPS provider is on, so network-only location counts as off. A null LocationManager returns
     * false.
     */
    public boolean isLocationEnable(Context context) {
        // 定位权限 不支持以下操作
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * Bluetooth is consulted only when the device-add configuration enables BLE. If BLE is
     * disabled, or the adapter is already on, scanning starts at once; otherwise the user is asked
     * to turn Bluetooth on.
     */
    public void checkBlePermission(Context context) {
        if (AppFunctionConfigs.deviceAdd.isBleConfig()) {
            if (BLBLEDeviceScanner.getInstance(context).isEnabled()) {
                scanDevice();
            } else {
                showOpenBleAlert();
            }
        } else {
            scanDevice();
        }
    }

    @SuppressLint ("InlinedApi")
    public void checkLocationPermission(final Activity context) {
        if (!BLAppPermissionUtils.isGranted(Manifest.permission_group.LOCATION)) {
            BLAppPermissionUtils.permission(Manifest.permission_group.LOCATION)
                    .callback(new BLAppPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            checkBlePermission(context);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever,
                                List<String> permissionsDenied) {
                            BLAlertDialog.Builder(context)
                                    .setTitle(BLMultiResourceFactory.text(
                                            R.string.common_general_permission_turn_on_location))
                                    .setMessage(BLMultiResourceFactory.text(
                                            R.string.common_device_configure_open_location_service_obtain_wifi))

                                    .setConfimButton(BLMultiResourceFactory.text(
                                            R.string.common_general_button_goto_set), new BLAlertDialog.ClickListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            Intent localIntent =
                                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                                            // A "package:<name>" URI selects this app's own
                                            // details page in system settings.
                                            localIntent.setData(Uri.parse(
                                                    new StringBuilder("package:").append(context.getPackageName())
                                                            .toString()));
                                            context.startActivityForResult(localIntent, REQ_CODE_LOCATION);
                                        }
                                    }).setCacelButton(
                                    BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                                    new BLAlertDialog.ClickListener() {
                                        @Override
                                        public void onClick(Button button) {
                                            scanDevice();
                                        }
                                    }).show();

                        }
                    })
                    .request();
        } else {
            checkBlePermission(context);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (mScanHandler != null) {
            mScanHandler.removeCallbacksAndMessages(null);
        }
        DeviceDiscoveryService.getInstance().setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.SLEEP);
        DiscoverTypeEnableSet.needScanBLEDevice = false;
        ProbeDeviceContainer.instance().clearBleDeviceList();
        stopDeviceProbeService(mActivity);
    }

    /**
     * 注册探测设备监听
     */
    public void registerProbeDeviceListener() {
        ProbeDeviceContainer.instance().registerProbeDeviceListener(new ProbeDeviceContainer.ProbeDeviceListener() {
            @Override
            public void onProbed() {
                if (BLUserPermissions.isAdmin() && !mNeverShow) {
                    showDeviceTipWindow();
                }
            }
        });
    }

    /**
     * 解除探测设备监听
     */
    public void removeProbeDeviceListener() {
        ProbeDeviceContainer.instance().unregisterProbeDeviceListener();
    }

    /**
     * Entry point for discovery. The location service is checked before the permission, because
     * only the enabled path goes on to request the permission and check Bluetooth.
     */
    public void scanDevice(FragmentActivity context) {
        mActivity = context;
        if (isLocationEnable(context)) {
            checkLocationPermission(context);
        } else {
            showLocationSetDialog(context);
        }
    }

    /**
     * Confirm asks the scanner to enable Bluetooth and schedules scanDevice() 1000 ms later on
     * mScanHandler. Cancel scans at once with Bluetooth still off. Both buttons end in discovery.
     */
    public void showOpenBleAlert() {
        BLAlertDialog.Builder(getMvpView().getContext()).setMessage(
                BLMultiResourceFactory.text(R.string.search_device_open_ble_tips)).setConfimButton(
                BLMultiResourceFactory.text(R.string.common_ok), new BLAlertDialog.ClickListener() {
                    @Override
                    public void onClick(Button button) {
                        BLBLEDeviceScanner.getInstance(getMvpView().getContext()).enable();
                        mScanHandler = new Handler();
                        mScanHandler.postDelayed(() -> scanDevice(), 1000);
                    }
                }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                new BLAlertDialog.ClickListener() {
                    @Override
                    public void onClick(Button button) {
                        scanDevice();
                    }
                }).setOnDismissListener(null).show();
    }

    /**
     * Registers DeviceDiscoveryService with HomeServiceManger before binding. BIND_AUTO_CREATE
     * creates HomePageService if it is not already running. Nothing is done when the context is
     * null.
     */
    private void bindDeviceProbeService(Context context) {
        if (context != null && serviceConnection != null) {
            HomeServiceManger.getInstance().register(DeviceDiscoveryService.getInstance());
            context.bindService(new Intent(context, HomePageService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The common end of every check path. It depends on mActivity already being set for the bind.
     */
    private void scanDevice() {
        BLLogUtils.d(TAG, "选择添加设备类型页面,开始后台发现设备...");
        bindDeviceProbeService(mActivity);
        DeviceDiscoveryService.getInstance()
                .setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.PERIOD, IDiscoverDevice.DiscoveryType.RADAR);
        // These shared static flags tell discovery to look for BLE devices but not AP devices.
        // detachView turns BLE scanning back off.
        DiscoverTypeEnableSet.needScanBLEDevice = true;
        DiscoverTypeEnableSet.needScanApDevice = false;
    }

    @SuppressLint ("InlinedApi")
    private void showLocationSetDialog(final Activity context) {
        BLAlertDialog.Builder(context)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(
                        BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel),
                        new BLAlertDialog.ClickListener() {
                            @Override
                            public void onClick(final Button button) {
                                scanDevice();
                            }
                        })
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set),
                        new BLAlertDialog.ClickListener() {
                            @Override
                            public void onClick(final Button button) {
                                context.startActivityForResult(
                                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQ_CODE_GPS);
                            }
                        })
                .setOnDismissListener(null)
                .show();
    }

    private void showDeviceTipWindow() {
        // The list is read fresh from the container on each probe. An empty list shows nothing and
        // leaves mNeverShow false, so a later probe can still show the dialog.
        final ArrayList<Parcelable> datas = ProbeDeviceContainer.instance().getAllDeviceList();
        if (datas.size() > 0) {
            mNeverShow = true;
            FindDeviceAlertFragment.getInstance(datas).showDialog(mActivity.getSupportFragmentManager());
        }
    }

    /**
     * Unbinding happens only when the system reports HomePageService as running and a context is
     * present.
     */
    private void stopDeviceProbeService(Context context) {
        if (context != null && serviceConnection != null
                && BLSystemInterfaceUtil.isServiceRunning(context, HomePageService.class)) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Opens the "/product/addlist" route with "type" 2 and the given devices as a parcelable list
     * under "deviceList".
     */
    private void toDeviceListActivity(ArrayList<Parcelable> datas) {
        ARouter.getInstance()
                .build("/product/addlist")
                .withInt("type", 2)
                .withParcelableArrayList("deviceList", datas)
                .navigation();
    }

}
