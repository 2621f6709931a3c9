/*
 * Plain holder for a company's name and id, reachable both as public fields and through matching
 * getters and setters.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

public class BWPCompanyInfo{

    public String name;
    public String companyid;

    public String getCompanyid() {
        return companyid;
    }

    public String getName() {
        return name;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
