package cn.com.broadlink.unify.libs.data_logic.family.service.data;

import java.util.ArrayList;

/**
 * Reply data of the family member query.
 */
public class DataFamilyMemberList {
    public ArrayList<FamilyMember> familymember;

    public ArrayList<FamilyMember> getFamilymember() {
        return familymember;
    }

    public void setFamilymember(ArrayList<FamilyMember> familymember) {
        this.familymember = familymember;
    }

    /**
     * One member of a family; the master is the member whose userid equals the family master.
     */
    public static class FamilyMember {
        public String userid;
        public String nickname;
        public String icon;
        public String email;
        public String phone;
        public String familyid;
        public String createtime;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getFamilyid() {
            return familyid;
        }

        public void setFamilyid(String familyid) {
            this.familyid = familyid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

    }

}
