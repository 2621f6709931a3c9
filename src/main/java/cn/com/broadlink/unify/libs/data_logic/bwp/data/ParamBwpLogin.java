/*
 * Mutable request body for the BWP login, shaped like the password login body; public fields and
 * accessors carry values unchecked.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

/**
 * Body of the BWP account login: the company id, password and the email or phone.
 */
public class ParamBwpLogin {
    public String companyid;
    /**
     * Sent exactly as set; any encoding the server expects must be applied before setPassword.
     */
    public String password;
    public String email;
    /**
     * Only one of email or phone is normally set; the other stays null.
     */
    public String phone;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
