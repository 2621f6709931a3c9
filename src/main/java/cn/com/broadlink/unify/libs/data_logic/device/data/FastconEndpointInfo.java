/*
 * Describes one fastcon sub-device by its did, pid and pDid, and carries it between Android
 * components as a Parcel through writeToParcel, the Parcel constructor and CREATOR.
 */
package cn.com.broadlink.unify.libs.data_logic.device.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-device found through fastcon: its did, pid and the did of its gateway.
 */
public class FastconEndpointInfo implements Parcelable {
    public String did;
    public String pid;
    public String pDid;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getpDid() {
        return pDid;
    }

    public void setpDid(String pDid) {
        this.pDid = pDid;
    }

    public FastconEndpointInfo() {
    }

    /**
     * Reads did, pid and pDid in the order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    protected FastconEndpointInfo(Parcel in) {
        did = in.readString();
        pid = in.readString();
        pDid = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(pid);
        dest.writeString(pDid);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<FastconEndpointInfo> CREATOR = new Creator<FastconEndpointInfo>() {
        @Override
        public FastconEndpointInfo createFromParcel(Parcel source) {
            return new FastconEndpointInfo(source);
        }

        @Override
        public FastconEndpointInfo[] newArray(int size) {
            return new FastconEndpointInfo[size];
        }
    };

}
