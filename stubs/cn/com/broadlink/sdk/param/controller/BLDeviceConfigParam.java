// Stand-in for the device maker's SDK smart-config parameters.
package cn.com.broadlink.sdk.param.controller;

/** The Wi-Fi network that smart config sends to a device, the router's address and the config protocol version. */
public class BLDeviceConfigParam {
    private String ssid;
    private String password;
    private int version;
    private String gatewayaddr;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getGatewayaddr() { return gatewayaddr; }
    public void setGatewayaddr(String gatewayaddr) { this.gatewayaddr = gatewayaddr; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
