package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.List;

/**
 * One device of the device private-data write: its did, pid, token and the data to store per tag.
 */
public class ParamAddDevicePrivateData {
    public String did;
    public String pid;
    public String token;
    public List<DeviceData> dataList;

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

    public List<DeviceData> getDataList() {
        return dataList;
    }

    public void setDataList(List<DeviceData> dataList) {
        this.dataList = dataList;
    }

    /**
     * One stored item: its tag, the base64 data and how long it is valid (-1: always).
     */
    public static class DeviceData {
        public String mtag;
        public String data;
        public int validTime;

        public String getMtag() {
            return mtag;
        }

        public void setMtag(String mtag) {
            this.mtag = mtag;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getValidTime() {
            return validTime;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

    }

}
