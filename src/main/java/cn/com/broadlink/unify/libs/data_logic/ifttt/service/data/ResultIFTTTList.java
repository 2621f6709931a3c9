/*
 * Response type for the rule query endpoint: BaseResult plus the list of linkage rules the service
 * returns.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class ResultIFTTTList extends BaseResult {
    public List<IFTTTInfo> linkages = new ArrayList<>();

    public List<IFTTTInfo> getLinkages() {
        // A null list, for example after setLinkages(null), yields a new empty list that is not
        // stored in the field.
        return linkages == null ?  new ArrayList<IFTTTInfo>() : linkages;
    }

    public void setLinkages(List<IFTTTInfo> linkages) {
        this.linkages = linkages;
    }
}
