/*
 * Holds the five string values returned once configuration finishes, as public fields with
 * matching getters and setters. Nothing is validated, so any field left unset reads as null.
 */
package cn.com.broadlink.libs.ble.data;

/**
 * 配网结果DTO
 */
public class BLEDeviceConfigResult {

    /**
     * Field names are used as they stand; this class gives no format for any of them.
     */
    public String did;
    public String pid;
    public String name;
    public String token;
    public String hw;

    public String getDid() {
        return did;
    }

    public void setDid(final String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(final String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(final String hw) {
        this.hw = hw;
    }
}
