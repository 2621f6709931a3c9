/*
 * Parcelable holder for the five header values sent with BWP requests: request user id, login
 * session, company id, device id and cookie. Values are set through the public fields or the
 * setters. writeToParcel and the Parcel constructor carry them across Android component boundaries
 * in one fixed sequence.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header values for BWP requests. All five values survive parceling.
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
        // The five strings go in this order.
        dest.writeString(this.reqUserId);
        dest.writeString(this.loginsession);
        dest.writeString(this.companyid);
        // cookie is written before userdid, the reverse of their declaration order. The
        // constructor reads cookie fourth and userdid fifth to match.
        dest.writeString(this.cookie);
        dest.writeString(this.userdid);
    }

    /**
     * Leaves every header null. writeString and readString pass a null value through as null.
     */
    public ParamBwpHeaders() {
    }

    /**
     * Reads match writeToParcel one for one; a read out of step would shift the later values.
     */
    public ParamBwpHeaders(Parcel in) {
        this.reqUserId = in.readString();
        this.loginsession = in.readString();
        this.companyid = in.readString();
        this.cookie = in.readString();
        this.userdid = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of the
     * requested size with every slot null.
     */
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
