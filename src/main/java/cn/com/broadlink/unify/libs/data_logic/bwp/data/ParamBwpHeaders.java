package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header values for BWP requests. Only reqUserId, loginsession, companyid and cookie survive
 * parceling.
 */
public class ParamBwpHeaders implements Parcelable {
    public String   reqUserId;       //用户ID请求参数
    public String   loginsession;    //loginsession 登录会话
    public String   companyid;
    public String   userdid;        //请求参数	设备id
    public String   cookie;         //请求参数	BW会话cookie

    public String getCompanyid() {
        return companyid;
    }

    public String getCookie() {
        return cookie;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    public String getUserdid() {
        return userdid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }

    public void setReqUserId(String reqUserId) {
        this.reqUserId = reqUserId;
    }

    public void setUserdid(String userdid) {
        this.userdid = userdid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userdid is not written, so a copy rebuilt from a Parcel has a null userdid. The other
        // four strings go in this order.
        dest.writeString(this.reqUserId);
        dest.writeString(this.loginsession);
        dest.writeString(this.companyid);
        dest.writeString(this.cookie);
    }

    public ParamBwpHeaders() {
    }

    /**
     * Reads match writeToParcel one for one. Reading userdid here without writing it would shift
     * the cookie value.
     */
    public ParamBwpHeaders(Parcel in) {
        this.reqUserId = in.readString();
        this.loginsession = in.readString();
        this.companyid = in.readString();
        this.cookie = in.readString();
    }

    public static final Parcelable.Creator<ParamBwpHeaders> CREATOR = new Parcelable.Creator<ParamBwpHeaders>() {
        @Override
        public ParamBwpHeaders createFromParcel(Parcel source) {
            return new ParamBwpHeaders(source);
        }

        @Override
        public ParamBwpHeaders[] newArray(int size) {
            return new ParamBwpHeaders[size];
        }
    };
}
