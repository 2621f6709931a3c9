/*
 * Result envelope extending BaseResult whose data holds ProgramProviderInfo entries; it starts as
 * an empty list, and setData stores whatever list it is given.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ProgramProviderResult extends BaseResult {

    public List<ProgramProviderInfo> data = new ArrayList<>();

    public List<ProgramProviderInfo> getData() {
        return data;
    }

    public void setData(List<ProgramProviderInfo> data) {
        this.data = data;
    }
}
