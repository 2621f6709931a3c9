/*
 * Callback for each device found by a scan, delivered as a BLEDeviceInfo.
 */
package cn.com.broadlink.libs.ble;

import cn.com.broadlink.libs.ble.data.BLEDeviceInfo;

public interface OnBLEDeviceScanListener {

    void onScanned(BLEDeviceInfo deviceInfo);
}
