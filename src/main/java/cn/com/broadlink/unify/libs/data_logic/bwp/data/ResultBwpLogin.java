/*
 * Reply of both BWPService login calls: a BaseResult that adds the user's DataBwpUserInfo and the
 * list of BWPCompanyInfo tenants. Neither field is initialised here, so each is null until set.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * Describe: {"info":{},"tenants":[]}
 */
public class ResultBwpLogin extends BaseResult {

    public DataBwpUserInfo info;
    public List<BWPCompanyInfo> tenants;

    public DataBwpUserInfo getInfo() {
        return info;
    }

    public List<BWPCompanyInfo> getTenants() {
        return tenants;
    }

    public void setInfo(DataBwpUserInfo info) {
        this.info = info;
    }

    public void setTenants(List<BWPCompanyInfo> tenants) {
        this.tenants = tenants;
    }
}
