/*
 * Carries the private-data query reply: the BaseResult fields it inherits, plus one
 * DevicePrivateData per device, each keyed by did and holding that device's DeviceData items. The
 * item data stays as the text the server sent, and nothing here decodes it.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import java.util.List;

/**
 * Reply of the device private-data query: per device, the stored items.
 */
public class QueryDevicePrivateDataResult extends BaseResult {
    /**
     * Null until set, for example when the reply has no data list, so callers check it before
     * iterating.
     */
    public List<DevicePrivateData> data;

    public List<DevicePrivateData> getData() {
        return data;
    }

    public void setData(List<DevicePrivateData> data) {
        this.data = data;
    }

    /**
     * The items stored for one device.
     */
    public static class DevicePrivateData {
        public String did;
        public List<DeviceData> dataList;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public List<DeviceData> getDataList() {
            return dataList;
        }

        public void setDataList(List<DeviceData> dataList) {
            this.dataList = dataList;
        }

    }

    /**
     * One stored item: its tag and its base64 data.
     */
    public static class DeviceData {
        public String mtag;
        public String data;
        /**
         * An int, so it reads 0 when the reply omits it; no unit or meaning is applied here.
         */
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
