/*
 * Holds the reply to the issue type query: BaseResult's fields plus issuetypelist, a
 * string-to-string map.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.Map;

public class ResultIssueType extends BaseResult {
    /**
     * There is no default, so this stays null when the response has no issuetypelist.
     */
    public Map<String, String> issuetypelist;

    public Map<String, String> getIssuetypelist() {
        return issuetypelist;
    }

    public void setIssuetypelist(Map<String, String> issuetypelist) {
        this.issuetypelist = issuetypelist;
    }
}
