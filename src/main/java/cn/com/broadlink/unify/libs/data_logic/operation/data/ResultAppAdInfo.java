/*
 * Reply to the ad request: BaseResult's success status plus the ad list; the manager treats a null
 * list as empty.
 */
package cn.com.broadlink.unify.libs.data_logic.operation.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultAppAdInfo extends BaseResult {

    public List<AppAdInfo> data = new ArrayList<AppAdInfo>();

    public List<AppAdInfo> getData() {
        return data;
    }

    public void setData(List<AppAdInfo> data) {
        this.data = data;
    }
}
