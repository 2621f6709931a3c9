/*
 * BLE network configuration callbacks: connection state, whether the family is known, success with
 * the configured device, and the new-device query result or its timeout.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IBLEConfigProbeDeviceView extends IBaseMvpView {

    void onConnectingNetwork(boolean isConnected);

    void onDeviceConnected(boolean isKnowFamily);

    void onConfigSuccess(BLDNADevice device);

    void onQueryNewDevice(boolean isSuccess);

    void onQueryNewDeviceTimeout();
}
