/*
 * Progress-bar view that receives the Wi-Fi list reported over BLE, or a scan timeout.
 */
package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.libs.ble.data.BLEWiFiInfo;

import java.util.List;

public interface IBLEScanConfigApListMvpView extends IProgressBarMvpView {

    void onConfigApListFound(List<BLEWiFiInfo> wiFiInfos);

    void onScanApListTimeOut();

}
