package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.List;

/**
 * Body of the device private-data query: for each device, its did, pid, token and the tags to read.
 */
public class ParamQueryDevicePrivateData {
    public List<DeviceInfo> devList;

    public List<DeviceInfo> getDevList() {
        return devList;
    }

    public void setDevList(List<DeviceInfo> devList) {
        this.devList = devList;
    }

    /**
     * One device and the private-data tags (mtag) to read of it.
     */
    public static class DeviceInfo {
        public String did;
        public String pid;
        public String token;
        public List<String> mtagList;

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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<String> getMtagList() {
            return mtagList;
        }

        public void setMtagList(List<String> mtagList) {
            this.mtagList = mtagList;
        }

    }

}
