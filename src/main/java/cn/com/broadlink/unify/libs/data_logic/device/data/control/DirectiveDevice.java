/*
 * Holds the addressing of the device a control directive is sent to, as public fields with
 * accessors; it is placed in DirectiveEndpoint.CookieInfo and travels inside
 * ParamDeviceControlDirective.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data.control;

/**
 * The device a control directive goes to: did, pid, mac, its terminal id and key.
 */
public class DirectiveDevice {
    public String did;
    public String pid;
    public String mac;
    /**
     * The only numeric field; it reads 0 on a new object until set, while the string fields read
     * null.
     */
    public int id;
    public String aeskey;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

}
