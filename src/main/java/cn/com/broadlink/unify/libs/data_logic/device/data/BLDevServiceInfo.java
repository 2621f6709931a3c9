package cn.com.broadlink.unify.libs.data_logic.device.data;

/**
 * A device service host and its address.
 */
public class BLDevServiceInfo {
    public String host;
    public String ip;

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
