// Stand-in for the device maker's SDK smart-config result.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

/** Result of smart config: the configured device's id and LAN address. */
public class BLDeviceConfigResult extends BLBaseResult {
    private String did;
    private String devaddr;

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getDevaddr() { return devaddr; }
    public void setDevaddr(String devaddr) { this.devaddr = devaddr; }
}
