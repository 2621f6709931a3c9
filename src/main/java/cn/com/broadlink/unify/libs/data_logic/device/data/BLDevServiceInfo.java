package cn.com.broadlink.unify.libs.data_logic.device.data;

/**
 * A device service host.
 */
public class BLDevServiceInfo {
    public String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
