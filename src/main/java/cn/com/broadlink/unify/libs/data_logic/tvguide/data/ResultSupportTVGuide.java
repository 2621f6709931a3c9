/*
 * Result envelope extending BaseResult whose data is a HasProviderInfo; it stays null until set or
 * parsed.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

public class ResultSupportTVGuide extends BaseResult {
    public HasProviderInfo data;

    public HasProviderInfo getData() {
        return data;
    }

    public void setData(HasProviderInfo data) {
        this.data = data;
    }
}
