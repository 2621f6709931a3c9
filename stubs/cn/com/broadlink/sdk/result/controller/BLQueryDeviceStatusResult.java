// Stand-in for the device maker's SDK device status result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

/** Online status of each asked device (the name is the SDK's; it is a list). */
public class BLQueryDeviceStatusResult extends BLBaseResult {
    private List<BLQueryDeviceStatus> queryDeviceMap = new ArrayList<>();

    public List<BLQueryDeviceStatus> getQueryDeviceMap() { return queryDeviceMap; }
    public void setQueryDeviceMap(List<BLQueryDeviceStatus> queryDeviceMap) { this.queryDeviceMap = queryDeviceMap; }
}
