/*
 * Parcelable holder for a logged-in user's identifiers, session, company, organisation and staff
 * status, plus a cookie. writeToParcel and the Parcel constructor move seven of the eight fields
 * in a fixed order. cookie is not among them, so an instance rebuilt from a Parcel has a null
 * cookie until setCookie is called again.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataBwpUserInfo implements Parcelable {

    public String   did;
    public String   userid;
    public String   nickname;
    public String   companyid;
    public String   loginsession;
    public String   orgdid;
    /**
     * staffstatus is a primitive int, so an unset value is 0. It is parceled with writeInt, not as
     * a string.
     */
    public int      staffstatus;
    public String   cookie;        //登录接口执行后返回的cookie信息

    public String getCompanyid() {
        return companyid;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDid() {
        return did;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrgdid() {
        return orgdid;
    }

    public int getStaffstatus() {
        return staffstatus;
    }

    public String getUserid() {
        return userid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrgdid(String orgdid) {
        this.orgdid = orgdid;
    }

    public void setStaffstatus(int staffstatus) {
        this.staffstatus = staffstatus;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is did, userid, nickname, companyid, loginsession and orgdid, then staffstatus
        // as an int. The constructor below must read the same sequence.
        dest.writeString(this.did);
        dest.writeString(this.userid);
        dest.writeString(this.nickname);
        dest.writeString(this.companyid);
        dest.writeString(this.loginsession);
        dest.writeString(this.orgdid);
        dest.writeInt(this.staffstatus);
    }

    /**
     * Leaves every string null and staffstatus at 0.
     */
    public DataBwpUserInfo() {
    }

    /**
     * The reads mirror writeToParcel one for one. Adding a field on only one side would shift
     * every later value into the wrong field.
     */
    public DataBwpUserInfo(Parcel in) {
        this.did = in.readString();
        this.userid = in.readString();
        this.nickname = in.readString();
        this.companyid = in.readString();
        this.loginsession = in.readString();
        this.orgdid = in.readString();
        this.staffstatus = in.readInt();
    }

    public static final Parcelable.Creator<DataBwpUserInfo> CREATOR = new Parcelable.Creator<DataBwpUserInfo>() {
        @Override
        public DataBwpUserInfo createFromParcel(Parcel source) {
            return new DataBwpUserInfo(source);
        }

        @Override
        public DataBwpUserInfo[] newArray(int size) {
            return new DataBwpUserInfo[size];
        }
    };
}
