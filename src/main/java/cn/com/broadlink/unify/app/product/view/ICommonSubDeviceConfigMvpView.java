/*
 * Callbacks for the two phases of adding a sub-device, scanning and adding, each with its own
 * start signal. The add phase also reports success with the product and device, and both phases
 * report timeouts.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

public interface ICommonSubDeviceConfigMvpView extends IBaseMvpView {

    void onStartAddSubDevice();

    void onAddSubDeviceSuccess(BLProductInfo productInfo, BLDNADevice device);

    /**
     * 添加子设备超时
     *
     * @param isFirstRunError 是否是初次运行 异常
     */
    void onAddSubDeviceTimeout(boolean isFirstRunError);

    void onStartScanSubDevice();

    /**
     * 添加子设备列表超时
     *
     * @param isFirstRunError 是否是初次运行 异常
     */
    void onScanSubDeviceTimeOut(boolean isFirstRunError);
}
