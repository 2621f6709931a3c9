/*
 * MVP view contract for a stepwise install: the presenter can reset the view and reports the
 * outcome of the server install, gateway install, cloud link, sub-device search and device add
 * stages through separate callbacks.
 */
package cn.com.broadlink.unify.app.device_ibg.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;

public interface IInstallDeviceStepView extends IBaseMvpView {
    void resetView();
    void onInstallServerCompleted(boolean isSuccess, String errorText);
    void onInstallGatewayCompleted(boolean deviceBind);
    void onLinkCloudCompleted(boolean closeEnabled);
    void onSearchSubDeviceCompleted(boolean bindSuccess, IBGDeviceServiceInfo serviceInfo);
    void onAddDeviceCompleted(boolean bindSuccess, IBGDeviceServiceInfo serviceInfo);
}
