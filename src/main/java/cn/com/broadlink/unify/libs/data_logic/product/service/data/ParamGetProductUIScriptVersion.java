package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the product UI script version query: the products (pids) asked about.
 */
public class ParamGetProductUIScriptVersion {
    public List<String> pid = new ArrayList<>();

    public List<String> getPid() {
        return pid;
    }

    public void setPid(List<String> pid) {
        this.pid = pid;
    }

}
