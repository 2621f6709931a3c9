package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import java.util.List;

/**
 * Body of the category-list query: the device protocols to list.
 */
public class ParamGetCategoryList {
    public List<String> protocols;

    public List<String> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<String> protocols) {
        this.protocols = protocols;
    }

}
