/*
 * Carries the family member reply as an ArrayList of FamilyMember. A FamilyMember is written to a
 * Parcel by writeToParcel and rebuilt through CREATOR and the Parcel constructor, which handle the
 * same seven strings in the same order. That lets members travel in a Bundle or Intent, for
 * example as a parcelable list.
 */
package cn.com.broadlink.unify.libs.data_logic.family.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reply data of the family member query.
 */
public class DataFamilyMemberList {
    /**
     * Null until set, for example when the reply has no member list.
     */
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
    public static class FamilyMember implements Parcelable {
        public String userid;
        public String nickname;
        public String icon;
        public String email;
        public String phone;
        public String familyid;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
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

        /**
         * Needed once the Parcel constructor exists, so that new FamilyMember() and binding that
         * relies on a no-arg constructor still work.
         */
        public FamilyMember() {
        }

        /**
         * Reads in the order writeToParcel writes, userid first and createtime last; reordering
         * one side alone puts values into the wrong fields.
         */
        protected FamilyMember(Parcel in) {
            userid = in.readString();
            nickname = in.readString();
            icon = in.readString();
            email = in.readString();
            phone = in.readString();
            familyid = in.readString();
            createtime = in.readString();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Null strings are allowed, since writeString records them and readString returns
            // null.
            dest.writeString(userid);
            dest.writeString(nickname);
            dest.writeString(icon);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(familyid);
            dest.writeString(createtime);
        }

        /**
         * The entry point the framework uses to rebuild members, and arrays of them, from a
         * Parcel.
         */
        public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
            @Override
            public FamilyMember createFromParcel(Parcel source) {
                return new FamilyMember(source);
            }

            @Override
            public FamilyMember[] newArray(int size) {
                return new FamilyMember[size];
            }
        };

    }

}
