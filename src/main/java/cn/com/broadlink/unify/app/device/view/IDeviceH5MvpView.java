package cn.com.broadlink.unify.app.device.view;

import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;

/**
 * The device control page: DeviceH5Presenter hands it the page to load and the firmware check.
 */
public interface IDeviceH5MvpView extends IBaseMvpView {

    /** Shown while the device's UI files download. */
    BLProgressDialog downLoadResProgressDialog();

    /** The UI files could not be downloaded. */
    void downLoadUIResFailed();

    /** The title bar the page's product profile asks for. */
    void navBar(NativeTitleInfo navBarInfo);

    /** Loads the page at this url into the web view. */
    void loadH5(String url);

    /**
     * The firmware check's answer; isUpdate is true when no newer version exists.
     */
    void onCheckFwVersionResult(boolean isUpdate, BLFirmwareVersionResult result, BLFwVersionInfo versionInfo);
}
