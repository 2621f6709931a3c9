package cn.com.broadlink.unify.libs.private_data.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * Private-data entries in the list form the device SDK reads ("dataList").
 */
public class ResultPrivateDataList extends BaseResult {

    private List<DataPrivateDataInfo> dataList;

    public List<DataPrivateDataInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataPrivateDataInfo> dataList) {
        this.dataList = dataList;
    }
}
