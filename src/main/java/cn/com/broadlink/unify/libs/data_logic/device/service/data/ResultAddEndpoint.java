package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * Reply of the add-device call: the version (creation time) the server gave the added devices.
 */
public class ResultAddEndpoint extends BaseResult {
    public String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
