package cn.com.broadlink.unify.libs.data_logic.family.service.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body removing members from a family, by user id.
 */
public class ParamDeleteFamilyMember {
    public List<String> familymember = new ArrayList<>();

    public List<String> getFamilymember() {
        return familymember;
    }

    public void setFamilymember(List<String> familymember) {
        this.familymember = familymember;
    }

}
