// Stand-in for the device maker's SDK sub-device result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Result of a sub-device operation on a gateway: the gateway's own status for it (0 done). */
public class BLSubdevResult extends BLBaseResult {
    private int subdevStatus;

    public int getSubdevStatus() { return subdevStatus; }
    public void setSubdevStatus(int subdevStatus) { this.subdevStatus = subdevStatus; }
}
