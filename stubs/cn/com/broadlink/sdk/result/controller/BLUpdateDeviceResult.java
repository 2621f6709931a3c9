// Stand-in for the device maker's SDK device update result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Result of changing a device's name or lock. */
public class BLUpdateDeviceResult extends BLBaseResult {
}
