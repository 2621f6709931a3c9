/*
 * Parcelable holder for one sub-device: name, did, pid, ip, extdid and an online flag. It is the
 * child type in IBGDeviceServiceInfo's list. isOnlineState turns the integer flag into a boolean,
 * and parceling writes the five strings followed by the flag.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IBGSubDeviceInfo implements Parcelable {

    public String  name;
    public String  did;
    public String  pid;
    public String  ip;
    public String  extdid;
    public int     online;     //设备状态：1：在线，0：离线；

    public String getDid() {
        return did;
    }

    public String getExtdid() {
        return extdid;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Only exactly 1 counts as online. A value of 0, the unset default or any other number gives
     * false; for example, online 2 returns false.
     */
    public boolean isOnlineState() {
        return getOnline() == 1;
    }

    public String getPid() {
        return pid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExtdid(String extdid) {
        this.extdid = extdid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is did, pid, ip, name and extdid, then online as an int. The Parcel
        // constructor reads the same sequence and must stay in step with it.
        dest.writeString(this.did);
        dest.writeString(this.pid);
        dest.writeString(this.ip);
        dest.writeString(this.name);
        dest.writeString(this.extdid);
        dest.writeInt(this.online);
    }

    /**
     * Leaves every string null and online at 0, so a new instance reports offline.
     */
    public IBGSubDeviceInfo() {
    }

    public IBGSubDeviceInfo(Parcel in) {
        this.did = in.readString();
        this.pid = in.readString();
        this.ip = in.readString();
        this.name = in.readString();
        this.extdid = in.readString();
        this.online = in.readInt();
    }

    public static final Parcelable.Creator<IBGSubDeviceInfo> CREATOR = new Parcelable.Creator<IBGSubDeviceInfo>() {
        @Override
        public IBGSubDeviceInfo createFromParcel(Parcel source) {
            return new IBGSubDeviceInfo(source);
        }

        @Override
        public IBGSubDeviceInfo[] newArray(int size) {
            return new IBGSubDeviceInfo[size];
        }
    };
}
