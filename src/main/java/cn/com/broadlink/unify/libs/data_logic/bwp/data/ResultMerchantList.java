/*
 * Reply of BWPService.officeMerchantList: a BaseResult whose BWPMerchantInfo list in data starts
 * as an empty list rather than null.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultMerchantList extends BaseResult {

    public List<BWPMerchantInfo> data = new ArrayList<>();

    public List<BWPMerchantInfo> getData() {
        return data;
    }

    public void setData(List<BWPMerchantInfo> data) {
        this.data = data;
    }
}
