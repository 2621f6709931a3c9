package cn.com.broadlink.unify.libs.data_logic.family.service.data;

/**
 * Request body handing the family master role to another member.
 */
public class ParamFamilyAdminTransfer {
    public String newmaster;

    public String getNewmaster() {
        return newmaster;
    }

    public void setNewmaster(String newmaster) {
        this.newmaster = newmaster;
    }

}
