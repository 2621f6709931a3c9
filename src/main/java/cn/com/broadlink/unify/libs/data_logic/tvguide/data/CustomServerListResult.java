/*
 * Result envelope extending BaseResult, holding a list of CustomServerInfo; data starts empty, but
 * setData can replace it with null.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class CustomServerListResult extends BaseResult{

    public List<CustomServerInfo> data = new ArrayList<>();

    public List<CustomServerInfo> getData() {
        return data;
    }

    public void setData(List<CustomServerInfo> data) {
        this.data = data;
    }
}
