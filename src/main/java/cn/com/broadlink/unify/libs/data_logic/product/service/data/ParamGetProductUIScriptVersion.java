package cn.com.broadlink.unify.libs.data_logic.product.service.data;

/**
 * Body of the product UI script version query.
 */
public class ParamGetProductUIScriptVersion {
    public String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

}
