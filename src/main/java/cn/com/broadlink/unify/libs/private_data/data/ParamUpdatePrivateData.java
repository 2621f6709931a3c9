package cn.com.broadlink.unify.libs.private_data.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the update and delete calls: the family and the entries to write or remove (matched by
 * mkeyid and mtag). The list starts empty, so callers add to getDatalist() directly.
 */
public class ParamUpdatePrivateData {

    private String familyid;

    private List<DataPrivateDataInfo> datalist = new ArrayList<>();

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public List<DataPrivateDataInfo> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DataPrivateDataInfo> datalist) {
        this.datalist = datalist;
    }
}
