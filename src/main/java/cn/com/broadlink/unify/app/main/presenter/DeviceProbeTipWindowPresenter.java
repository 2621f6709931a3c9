/*
 * Starts and stops background device discovery and shows a bottom prompt when discovered devices
 * are waiting. Starting registers the DeviceDiscoveryService singleton with HomeServiceManger,
 * binds HomePageService through the presenter's own ServiceConnection, and enables AP-mode
 * scanning; stopping unbinds that same connection. A listener on the shared ProbeDeviceContainer
 * shows the prompt to admin users only, and its button opens the add-device route with the found
 * devices.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.service.HomePageService;
import cn.com.broadlink.unify.app.main.service.HomeServiceManger;
import cn.com.broadlink.unify.app.main.view.IDeviceProbeView;
import cn.com.broadlink.unify.app.product.utils.DeviceDiscoveryService;
import cn.com.broadlink.unify.app.product.utils.DiscoverTypeEnableSet;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class DeviceProbeTipWindowPresenter extends IBasePresenter<IDeviceProbeView> {

    /**
     * The activity argument is not kept; the Context for the dialog comes from the view.
     */
    public DeviceProbeTipWindowPresenter(Activity activity) { }

    /**
     * Only logs connect and disconnect, and the binder is unused; this same object must reach
     * unbindService for the unbind to match the bind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BLLogUtils.i("DeviceProbeService", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BLLogUtils.i("DeviceProbeService", "onServiceDisconnected");
        }
    };

    private void bindDeviceProbeService(Context context) {

        if (context == null || serviceConnection == null) {
            return;
        }
        // The discovery service is registered with the manager before the bind call is made.
        HomeServiceManger.getInstance().register(DeviceDiscoveryService.getInstance());

        Intent intent = new Intent(context, HomePageService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running and keeps it alive
        // while the binding lasts.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void startDeviceProbeService(Context context) {
        // With a null context the bind is skipped, yet the AP-scan flag below is still set.
        bindDeviceProbeService(context);
        // Each start of probing allows the few Wi-Fi scans for devices in AP mode that the
        // system lets an app make (see DiscoverDeviceAp).
        DiscoverTypeEnableSet.needScanApDevice = true;
    }

    public void stopDeviceProbeService(Context context) {

        if (context == null || serviceConnection == null) {
            return;
        }
        // Android throws IllegalArgumentException for a connection that is not bound, so call this
        // only after a start that actually bound.
        context.unbindService(serviceConnection);
    }

    public void registerProbeDeviceListener() {

        ProbeDeviceContainer.instance().registerProbeDeviceListener(new ProbeDeviceContainer.ProbeDeviceListener() {
            @Override
            public void onProbed() {

                // Users without admin rights never see the prompt.
                if (BLUserPermissions.isAdmin()) {

                    showDeviceTipWindow();
                }
            }
        });
    }

    public void removeProbeDeviceListener() {
        ProbeDeviceContainer.instance().unregisterProbeDeviceListener();
    }

    private void showDeviceTipWindow() {
        final ArrayList<Parcelable> deviceList = ProbeDeviceContainer.instance().getAllDeviceList();
        // No prompt appears for an empty list; getMvpView() is used here without an attachment
        // check, so the listener must be removed before the view detaches.
        if (deviceList.size() > 0) {
            // The 15 and 28 dp window margins are converted to pixels, and the message carries the
            // device count, e.g. three found devices put 3 into the notice text.
            BLAlertDialog.Builder(getMvpView().getContext())
                    .setDialogWindowMargin(BLConvertUtils.dip2px(getMvpView().getContext(), 15), BLConvertUtils.dip2px(getMvpView().getContext(), 28))
                    .setMessage(BLMultiResourceFactory.text(R.string.common_device_discover_devices_found_notice, deviceList.size()))
                    .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_discover_button_set_up), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button button) {
                            // Checked at click time, since the dialog can outlive the view.
                            if (isViewAttached()) {
                                toDeviceListActivity(deviceList);
                            }
                        }
                    })
                    .show(Gravity.BOTTOM);
        }
    }

    private void toDeviceListActivity(ArrayList<Parcelable> deviceParcelableList) {
        // Opens the route with type 2 and the devices as a parcelable list under "deviceList"; the
        // list is the one read when the prompt was built, not at click time.
        ARouter.getInstance()
                .build("/product/addlist")
                .withInt("type", 2)
                .withParcelableArrayList("deviceList", deviceParcelableList)
                .navigation();
    }
}
