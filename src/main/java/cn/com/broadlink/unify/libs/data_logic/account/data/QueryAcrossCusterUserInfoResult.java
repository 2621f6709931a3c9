/*
 * Reply of the cross-cluster user query: it adds a list of per-cluster account beans to the base
 * result. Each bean can be written to a Parcel and rebuilt through CREATOR, so the list can travel
 * between screens.
 */
package cn.com.broadlink.unify.libs.data_logic.account.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import cn.com.broadlink.base.BLBaseResult;

/**
 * The account server's list of the clusters (server regions) the logged-in user has an account on, each with the
 * session to use there. Callers cast the list to ArrayList, so it is always one.
 */
public class QueryAcrossCusterUserInfoResult extends BLBaseResult {

    /**
     * Stays null until set; the getter hands it back as is, with no empty default, so callers must
     * check before iterating.
     */
    private ArrayList<AcrossclusteruserlistBean> acrossclusteruserlist;

    public ArrayList<AcrossclusteruserlistBean> getAcrossclusteruserlist() {
        return acrossclusteruserlist;
    }

    public void setAcrossclusteruserlist(ArrayList<AcrossclusteruserlistBean> acrossclusteruserlist) {
        this.acrossclusteruserlist = acrossclusteruserlist;
    }

    /**
     * The user's account on one cluster. clusterurl is the cluster's host name; it is matched against the hosts
     * of the app's server list. Parcelable, so the list can go to the server choice screen.
     */
    public static class AcrossclusteruserlistBean implements Parcelable {

        private String clusterurl;

        private String userid;

        private String loginsession;

        private String email;

        private String phone;

        private String companyid;

        private String countrycode;

        /**
         * Leaves every field null for the setters to fill.
         */
        public AcrossclusteruserlistBean() {
        }

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. That order is
         * the only link between the two, so adding or moving a field means changing both methods
         * together, or values land in the wrong field.
         */
        protected AcrossclusteruserlistBean(Parcel in) {
            clusterurl = in.readString();
            userid = in.readString();
            loginsession = in.readString();
            email = in.readString();
            phone = in.readString();
            companyid = in.readString();
            countrycode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so a missing email, phone or other field comes back as
            // null after the round trip; flags are not used.
            dest.writeString(clusterurl);
            dest.writeString(userid);
            dest.writeString(loginsession);
            dest.writeString(email);
            dest.writeString(phone);
            dest.writeString(companyid);
            dest.writeString(countrycode);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        /**
         * Android needs this static CREATOR to rebuild beans, and arrays of them, from a Parcel;
         * it hands each Parcel to the protected constructor.
         */
        public static final Creator<AcrossclusteruserlistBean> CREATOR = new Creator<AcrossclusteruserlistBean>() {
            @Override
            public AcrossclusteruserlistBean createFromParcel(Parcel in) {
                return new AcrossclusteruserlistBean(in);
            }

            @Override
            public AcrossclusteruserlistBean[] newArray(int size) {
                return new AcrossclusteruserlistBean[size];
            }
        };

        public String getClusterurl() {
            return clusterurl;
        }

        public void setClusterurl(String clusterurl) {
            this.clusterurl = clusterurl;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getLoginsession() {
            return loginsession;
        }

        public void setLoginsession(String loginsession) {
            this.loginsession = loginsession;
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

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }
    }
}
