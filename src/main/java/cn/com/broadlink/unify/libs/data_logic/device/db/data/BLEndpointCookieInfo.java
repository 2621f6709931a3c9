package cn.com.broadlink.unify.libs.data_logic.device.db.data;

/**
 * The cookie of an endpoint (its "cookie" text decoded): the device key, terminal id and heartbeat host.
 */
public class BLEndpointCookieInfo {
    public String aeskey;
    public int terminalid;
    public String heartbeatHost;

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public int getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(int terminalid) {
        this.terminalid = terminalid;
    }

    public String getHeartbeatHost() {
        return heartbeatHost;
    }

    public void setHeartbeatHost(String heartbeatHost) {
        this.heartbeatHost = heartbeatHost;
    }

}
