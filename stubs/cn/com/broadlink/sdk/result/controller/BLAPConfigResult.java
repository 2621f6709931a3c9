// Stand-in for the device maker's SDK AP config result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Result of sending Wi-Fi settings to a device in AP mode: the device's id when it took them. */
public class BLAPConfigResult extends BLBaseResult {
    private String did;

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
}
