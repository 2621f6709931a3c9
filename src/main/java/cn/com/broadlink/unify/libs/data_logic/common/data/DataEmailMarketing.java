/*
 * Carries the user's choice about marketing mail together with the nickname, email and phone it is
 * tied to, as plain fields with matching accessors.
 */
package cn.com.broadlink.unify.libs.data_logic.common.data;

/**
 * The user's e-mail marketing choice: whether they receive marketing mail, and the contact it
 * goes to.
 */
public class DataEmailMarketing {

    /**
     * False on a new object until set, so an unset choice reads as not receiving mail.
     */
    public boolean isreceived;
    public String nickname;
    public String email;
    public String phone;

    public boolean isIsreceived() {
        return isreceived;
    }

    public void setIsreceived(boolean isreceived) {
        this.isreceived = isreceived;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
