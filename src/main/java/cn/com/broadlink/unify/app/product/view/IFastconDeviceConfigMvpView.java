/*
 * Fastcon configuration callbacks: start, success with the configured device, or failure flagged
 * by isFirstRunError.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IFastconDeviceConfigMvpView extends IBaseMvpView {

    void onStartConfig();

    void configSuccess(BLDNADevice device);

    void configFail(boolean isFirstRunError);

}
