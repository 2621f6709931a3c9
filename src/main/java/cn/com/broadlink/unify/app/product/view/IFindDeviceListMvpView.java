/*
 * View for the list of found devices. notifyProductDataChanged takes one mixed list of Parcelable
 * entries, the same type ProbeDeviceContainer.getAllDeviceList returns. Each toX method opens the
 * add flow for one kind of entry. Wi-Fi, sub-device and Fastcon flows take a BLDNADevice with its
 * BLProductInfo, and Fastcon sub-devices also take endpoint info. AP, IR and BLE entries go by
 * their scan or info object.
 */
package cn.com.broadlink.unify.app.product.view;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Parcelable;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public interface IFindDeviceListMvpView extends IProgressDialogMvpView {

    void notifyProductDataChanged(ArrayList<Parcelable> list);

    void setNextButtonText(String configAllMode);

    void toAPConnectActivity(ScanResult scanResult);

    void toAddSubDeviceActivity(BLDNADevice device, BLProductInfo productInfo);

    void toAddFastconSubDeviceActivity(BLDNADevice device, BLProductInfo productInfo,List<BLEndpointInfo> blEndpointInfo);

    void toAddFastconDeviceActivity(BLDNADevice device, BLProductInfo productInfo);

    void toAddWiFiDeviceActivity(BLDNADevice device, BLProductInfo productInfo);

    void toIRDeviceActivity(IRDeviceInfo deviceInfo);

    void toBLEDeviceActivity(BLEDeviceInfo deviceInfo);

    Context getContext();

}
