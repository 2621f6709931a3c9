package cn.com.broadlink.unify.libs.private_data.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * Reply of the private-data query: the matching entries in "data" (null when there are none).
 */
public class ResultPrivateDataInfo extends BaseResult {

    private List<DataPrivateDataInfo> data;

    public List<DataPrivateDataInfo> getData() {
        return data;
    }

    public void setData(List<DataPrivateDataInfo> data) {
        this.data = data;
    }
}
