/*
 * Holds the reply to adding device private data: BaseResult's fields plus a list of entries, each
 * pairing a did with a devVersion string.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultAddDevicePrivateData extends BaseResult {

    /**
     * Starts as an empty list, so getData returns non-null unless null is stored later.
     */
    public List<PrivateVersion> data = new ArrayList<>();

    public List<PrivateVersion> getData() {
        return data;
    }

    public void setData(List<PrivateVersion> data) {
        this.data = data;
    }

    /**
     * Each entry pairs a did string with a devVersion string. Neither field has a default.
     */
    public static class PrivateVersion {

        public String devVersion;

        public String did;

        public String getDevVersion() {
            return devVersion;
        }

        public String getDid() {
            return did;
        }

        public void setDevVersion(String devVersion) {
            this.devVersion = devVersion;
        }

        public void setDid(String did) {
            this.did = did;
        }
    }

}
