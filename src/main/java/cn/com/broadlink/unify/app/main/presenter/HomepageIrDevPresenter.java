/*
 * Tracks online status for Roku devices in the infrared device list and asks the view to refresh
 * when any of them changes. registerEndpointListStatusListener registers this presenter with the
 * Home3rdDeviceOnlineHelper singleton for each Roku device, then starts the status query when at
 * least one was found. onFragmentInVisible unregisters those devices, and detachView stops the
 * query. Devices of other types are ignored throughout.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.app.main.common.Home3rdDeviceOnlineHelper;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.view.IHomepageIrDevView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.List;

public class HomepageIrDevPresenter extends IBasePresenter<IHomepageIrDevView> implements Home3rdDeviceOnlineHelper.I3rdDevOnlineStatusChangerListener {

    public DBIRCodeHelper mIrDBHelper = new DBIRCodeHelper();

    @Override
    public void detachView() {
        super.detachView();
        Home3rdDeviceOnlineHelper.getInstance().stopDeviceStatusQuery();
    }

    /**
     * Only removes the per-device listeners. The query started in
     * registerEndpointListStatusListener keeps running until detachView stops it.
     */
    public void onFragmentInVisible(List<IRDeviceInfo> deviceList) {
        for (IRDeviceInfo deviceInfo : deviceList) {
            if (IRElectricTypes.isRokuDevice(deviceInfo.getType())) {
                Home3rdDeviceOnlineHelper.getInstance().unregisterDevStatusListener(deviceInfo.getId());
            }
        }
    }

    public List<IRDeviceInfo> deviceList() {
        return HomeFamilyDataModel.getInstance().getIrDeviceList();
    }

    public void registerEndpointListStatusListener(List<IRDeviceInfo> deviceInfoList) {
        boolean hasRokuDevice = false;
        for (IRDeviceInfo deviceInfo : deviceInfoList) {
            if (IRElectricTypes.isRokuDevice(deviceInfo.getType())) {
                hasRokuDevice = true;
                Home3rdDeviceOnlineHelper.getInstance().registerDevStatusListener(deviceInfo, this);
            }
        }

        // A list without any Roku device never starts the query.
        if (hasRokuDevice) {
            Home3rdDeviceOnlineHelper.getInstance().startDeviceStatusQuery();
        }
    }


    /**
     * The device id and status are ignored. The view is only told that something changed and
     * rereads what it needs.
     */
    @Override
    public void onStatusChange(String deviceId, Home3rdDeviceOnlineHelper.Status status) {
        if (isViewAttached()) {
            getMvpView().onDeviceStatusChanged();
        }
    }
}
