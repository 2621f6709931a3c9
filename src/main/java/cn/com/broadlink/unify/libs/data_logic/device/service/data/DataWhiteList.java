package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.List;

/**
 * The white list kept as private data (tag dev_whitelist) of a gateway: the devices it may take in.
 */
public class DataWhiteList {
    public List<DeviceInfo> whitelist;

    public List<DeviceInfo> getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(List<DeviceInfo> whitelist) {
        this.whitelist = whitelist;
    }

    /**
     * A listed device: did, pid, and 1 when the entry is dropped once the device is configured.
     */
    public static class DeviceInfo {
        public String did;
        public String pid;
        public int delAfterCfg;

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

        public int getDelAfterCfg() {
            return delAfterCfg;
        }

        public void setDelAfterCfg(int delAfterCfg) {
            this.delAfterCfg = delAfterCfg;
        }

    }

}
