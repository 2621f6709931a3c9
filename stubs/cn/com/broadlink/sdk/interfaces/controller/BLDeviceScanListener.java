// Stand-in for the device maker's SDK listener of devices found on the local network.
package cn.com.broadlink.sdk.interfaces.controller;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

/** Told of each device the SDK finds or hears again; local is true when it answered on the LAN. */
public interface BLDeviceScanListener {
    void onDeviceUpdate(BLDNADevice device, boolean local);
}
