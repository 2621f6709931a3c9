/*
 * View for adding a found device through numbered steps. It receives step updates with a device
 * list, success with the device and product, or failure, plus a request to edit an AP device, a
 * reconnect prompt by type, and an unreleased product signal.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import java.util.List;

public interface IFindDeviceAddView extends IBaseMvpView {

    void addSuccess(BLDNADevice addDevice, BLProductInfo blProductInfo);

    void addFail();

    Context getContext();

    void updateStep(int step);

    void deviceConfigList(List<BLDNADevice> deviceList,int step);

    void editAPDeviceInfo(BLDNADevice deviceInfo);

    void tip2reconnectWifi(int type);

    void productInfoNotRelease();
}
