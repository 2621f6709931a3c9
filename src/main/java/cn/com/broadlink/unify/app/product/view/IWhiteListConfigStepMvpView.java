/*
 * Callbacks for the steps of adding a sub-device through a gateway whitelist: notify, submit
 * failure, scan start, success, and two timeouts that each carry a retry flag.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IWhiteListConfigStepMvpView extends IBaseMvpView {
    void onNotifyGatewayUpdateWhitList();

    void onSubmitWhitListFailed();

    void onAddSubDeviceSuccess(BLDNADevice dev);

    void onNotifyGatewayUpdateWhitListTimeOut(boolean isRetry);

    void onStartScanSubDevice();

    void onScanSubDeviceTimeOut(boolean isRetry);
}
