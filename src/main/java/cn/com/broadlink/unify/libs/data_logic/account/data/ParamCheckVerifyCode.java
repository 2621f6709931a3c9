/*
 * Mutable request body for the verify-code check: public fields and matching getters and setters
 * only read and write values, with nothing checked or derived, so whichever of email or phone is
 * not in use stays null unless a caller sets it.
 */
package cn.com.broadlink.unify.libs.data_logic.account.data;

/**
 * Body of the verify-code check: the email or phone (type tells which), the code, its kind and the company id.
 */
public class ParamCheckVerifyCode {
    public String email;
    public String phone;
    /**
     * Tells which of email or phone carries the account; nothing here ties it to the fields, so
     * keeping them consistent is up to the caller.
     */
    public String type;
    public String code;
    /**
     * Kind of code being checked, kept as plain text with no values fixed here.
     */
    public String codetype;
    public String companyid;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

}
