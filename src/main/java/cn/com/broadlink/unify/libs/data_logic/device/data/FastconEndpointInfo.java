package cn.com.broadlink.unify.libs.data_logic.device.data;

/**
 * A sub-device found through fastcon: its did, pid and the did of its gateway.
 */
public class FastconEndpointInfo {
    public String did;
    public String pid;
    public String pDid;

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

    public String getPDid() {
        return pDid;
    }

    public void setPDid(String pDid) {
        this.pDid = pDid;
    }

}
