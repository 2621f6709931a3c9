/*
 * Holds the reply to the firmware upgrade request: BaseResult's fields plus a list of
 * BLFwVersionInfo read from the JSON data key.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataFwUpgrade extends BaseResult {

    /**
     * Gson fills this field from the data key. It has no default, so it stays null if the key is
     * absent.
     */
    @SerializedName("data")
    public List<BLFwVersionInfo> data;

    public List<BLFwVersionInfo> getData() {
        return data;
    }

    public void setData(List<BLFwVersionInfo> data) {
        this.data = data;
    }
}
