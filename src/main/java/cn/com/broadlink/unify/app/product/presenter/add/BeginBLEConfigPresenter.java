/*
 * Drives the first step of Bluetooth LE pairing for a product being added. It checks that location
 * services, the location permission and the Bluetooth adapter are on, then scans once a second for
 * a device whose advertised name starts with the product's configured Bluetooth name. Connecting
 * is a separate call: connectBLEDevice starts the scan chain if scanning hasn't begun, otherwise
 * it starts a five-second timeout and retries connect each second until the found device connects
 * or the timeout fails the attempt. The scan, the retry handler and the timer share the
 * presenter's fields, and finishWork stops the scanner, disconnects, clears pending retries and
 * disposes the timer when the view detaches or the timeout fires.
 */
package cn.com.broadlink.unify.app.product.presenter.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.BLBLEDeviceScanner;
import cn.com.broadlink.libs.ble.OnBLEDeviceScanListener;
import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.product.view.IBeginBLEConfigView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.product.data.ConfigMethodSwitcher;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeginBLEConfigPresenter extends IBasePresenter<IBeginBLEConfigView> {

    /**
     * Main-looper handler that carries the one-second connect retries; clearing all its callbacks
     * cancels any queued retry.
     */
    public final Handler        mHandler = new Handler(Looper.getMainLooper());
    /**
     * Name prefix a scanned device must start with; stays null when ConfigMethodSwitcher isn't
     * initialised, and then no device ever matches.
     */
    public       String         mBtName;
    /**
     * Matching device found by the scan and read by the connect retry loop; null until the first
     * match.
     */
    public       BLEDeviceInfo  mTargetDevice;
    /**
     * Set when scanning starts and never cleared here, so later scanDevice calls return early and
     * connectBLEDevice takes the connect branch.
     */
    public       boolean        mScanning;
    public       Disposable     mScanDisposable;
    public       Disposable     mConnectDisposable;
    /**
     * Stops a second success from being reported and stops a late failure callback from scheduling
     * more retries.
     */
    public       boolean        mConnectSuccess;

    /**
     * Seconds the connect timer waits before declaring the connection failed.
     */
    public static final int     TIME_OUT_SECONDS = 5;
    public static final String  TAG              = "BeginBLEConfigPresenter";

    public BeginBLEConfigPresenter() {
        if (ConfigMethodSwitcher.INSTANCE.isInit()) {
            mBtName = ConfigMethodSwitcher.INSTANCE.getAddProductInfo().getBluetoothname();
        }
    }

    /**
     * Checks only whether Bluetooth is switched on: scans if so, otherwise asks the user to turn
     * it on.
     */
    private void checkBlePermission(Activity context) {
        boolean enabled = BLBLEDeviceScanner.getInstance(BLAppUtils.getApp()).isEnabled();
        if (enabled) {
            scanDevice();
        } else {
            showOpenBleAlert(context);
        }
    }

    private void checkLocationPermission(Activity context) {
        // Continues to the Bluetooth check only when the location permission group is already
        // granted or is granted by the request.
        boolean LOCATIONGranted = BLAppPermissionUtils.isGranted(new String[]{"android.permission-group.LOCATION"});
        if (!LOCATIONGranted) {

            BLAppPermissionUtils.permission("android.permission-group.LOCATION").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    checkBlePermission(context);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // On denial, offers to open this app's system settings page so the user can
                    // grant location by hand; cancel just closes the dialog.
                    BLAlertDialog.Builder(context)
                            .setTitle(
                                    BLMultiResourceFactory.text(R.string.common_general_permission_turn_on_location))
                            .setMessage(BLMultiResourceFactory.text(
                                    R.string.common_device_configure_open_location_service_obtain_wifi))
                            .setConfimButton(
                                    BLMultiResourceFactory.text(R.string.common_general_button_goto_set)
                                    , button -> {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.parse(new StringBuilder("package:").append(context.getPackageName())
                                                .toString()));
                                        context.startActivity(intent);
                                    })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                            .show();

                }
            }).request();
        } else {
            checkBlePermission(context);
        }
    }

    /**
     * The order is: stop the scan, drop the connection, cancel queued retries, then dispose the
     * timeout; mScanning stays true afterwards.
     */
    private void finishWork() {
        BLBLEDeviceScanner.getInstance(BLAppUtils.getApp()).stopScanDevice();
        BLBLEConfig.getInstance().disConnectBLEDevice();
        mHandler.removeCallbacksAndMessages(null);
        stopConnectTimer();
    }

    private boolean isBLBLEName(String name) {
        // Returns false for an empty name or an unset prefix; with prefix "AB", "AB-1234" matches
        // and "XAB" does not.
        return TextUtils.isEmpty(name) || mBtName == null ? false : name.startsWith(mBtName);
    }

    private boolean isLocationEnable(Context context) {
        // Before Android M, location is treated as enabled without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Only the GPS provider is consulted, so network-only location counts as disabled.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    private void scanDevice() {
        if (mScanning) {
            return;
        }
        mScanning = true;
        // Ticks at once and then every second on the main thread, re-issuing startScanDevice on
        // each tick while Bluetooth is on; ticks while the adapter is off do nothing, so scanning
        // picks up once it comes on.
        mScanDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        boolean enabled = BLBLEDeviceScanner.getInstance(BLAppUtils.getApp()).isEnabled();
                        if (enabled) {
                            BLBLEDeviceScanner.getInstance(BLAppUtils.getApp()).startScanDevice(new OnBLEDeviceScanListener() {
                                @Override
                                public void onScanned(BLEDeviceInfo bleDeviceInfo) {
                                    BLLogUtils.i(TAG, new StringBuilder("BLE scan result -> ")
                                            .append(bleDeviceInfo.getName()).toString());
                                    // On a matching name the device is kept and the interval
                                    // disposed, so no further scans are started; any later
                                    // matching callback replaces mTargetDevice.
                                    if (isBLBLEName(bleDeviceInfo.getName())) {
                                        mTargetDevice = bleDeviceInfo;
                                        if (mScanDisposable != null && !mScanDisposable.isDisposed()) {
                                            mScanDisposable.dispose();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
        addDisposable(mScanDisposable);
    }

    /**
     * Shown when GPS is off; the confirm button opens the system location settings and the flow
     * does not resume by itself.
     */
    private void showLocationSetDialog(Activity activity) {
        BLAlertDialog.Builder(activity)
                .setTitle(BLMultiResourceFactory.text(R.string.common_device_configure_open_location_service))
                .setMessage(BLMultiResourceFactory.text(
                        R.string.common_device_configure_open_location_service_gps))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set)
                        , button -> {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }).show();
    }

    private void showOpenBleAlert(Activity context) {
        BLAlertDialog.Builder(context)
                .setMessage(BLMultiResourceFactory.text(R.string.search_device_open_ble_tips))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_ok)
                        , button -> {
                            BLBLEDeviceScanner.getInstance(BLAppUtils.getApp()).enable();
                            // Waits one second after enabling the adapter and scans only if the
                            // view is still attached.
                            new Handler().postDelayed(() -> {
                                if (isViewAttached()) {
                                    scanDevice();
                                }
                            }, 1000);
                        })
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null)
                .show();
    }

    private void startConnectTimer() {
        // One-shot timeout: after five seconds, if the view is still attached, tears everything
        // down and reports loading off and connection failed; a successful connect disposes it
        // first.
        mConnectDisposable = Observable.timer(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (isViewAttached()) {
                        finishWork();
                        getMvpView().onLoading(false);
                        getMvpView().onConnectFailed();
                    }
                });
    }


    /**
     * Entry chain: location services on, then location permission, then Bluetooth on, then
     * scanning; any failed step shows a dialog instead of continuing.
     */
    public void checkPermission2scanDevice(Activity context) {
        boolean isLocationEnable = isLocationEnable(context);
        if (isLocationEnable) {
            checkLocationPermission(context);
        } else {
            showLocationSetDialog(context);
        }
    }

    /**
     * A call before scanning has begun only runs the permission and scan chain, so a second call
     * is needed to connect.
     */
    public void connectBLEDevice(Activity activity) {
        if (!mScanning) {
            checkPermission2scanDevice(activity);
        } else {
            // Resetting the flag, cancelling queued retries and restarting the timer gives each
            // attempt a fresh five-second window.
            mConnectSuccess = false;
            mHandler.removeCallbacksAndMessages(null);
            stopConnectTimer();
            startConnectTimer();
            getMvpView().onLoading(true);
            connect();
        }
    }

    // Retries every second until a target device is found and connected, or the timer runs out
    private void connect() {
        // Each attempt waits a second first, and the loop has no count limit; it stops only when
        // the handler's callbacks are cleared, by success here or by finishWork from the timeout
        // or detach.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTargetDevice != null) {
                    BLBLEConfig.getInstance().connectBLEDevice(BLAppUtils.getApp(), mTargetDevice, new BLBLEConfig.OnBLEDeviceConnectListener() {
                        @Override
                        public void onConnectedSuccess() {
                            BLLogUtils.i(TAG, "BLE -> onConnectedSuccess");
                            // Cancels any queued retry and the timeout before reporting, so
                            // neither can fire after a success.
                            mHandler.removeCallbacksAndMessages(null);
                            stopConnectTimer();
                            getMvpView().onLoading(false);
                            // The flag makes a repeated success callback a no-op.
                            if (isViewAttached() && !mConnectSuccess) {
                                mConnectSuccess = true;
                                getMvpView().onConnectSuccess(mTargetDevice);
                            }
                        }

                        @Override
                        public void onConnectedFail() {
                            // Retries only while the view is attached and no success has been
                            // seen; a failure after success is ignored.
                            if (isViewAttached() && !mConnectSuccess) {
                                BLLogUtils.i(TAG, "BLE -> onConnectedFail");
                                connect();
                            }
                        }
                    });
                } else {
                    connect();
                }
            }
        }, 1000);
    }

    private void stopConnectTimer() {
        // Disposes and nulls the timer only when it is still live; calling it twice is harmless.
        if (mConnectDisposable != null && !mConnectDisposable.isDisposed()) {
            mConnectDisposable.dispose();
            mConnectDisposable = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Tearing down after detach keeps the scan, the retries and the timer from running on
        // without a view.
        finishWork();
    }
}
