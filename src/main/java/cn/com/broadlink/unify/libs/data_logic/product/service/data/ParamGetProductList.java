package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import java.util.ArrayList;

/**
 * Body of the product-list query: an optional category and the device protocols to list (empty: all).
 */
public class ParamGetProductList {
    public String categoryid;
    public ArrayList<String> protocols;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public ArrayList<String> getProtocols() {
        return protocols;
    }

    public void setProtocols(ArrayList<String> protocols) {
        this.protocols = protocols;
    }

}
