package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

/**
 * Result of saving a linkage: the saved linkage, with the rule id the server gave it.
 */
public class ResultIFTTT extends BaseResult {

    public IFTTTInfo iftttInfo;

    public IFTTTInfo getIftttInfo() {
        return iftttInfo;
    }

    public void setIftttInfo(IFTTTInfo iftttInfo) {
        this.iftttInfo = iftttInfo;
    }
}
