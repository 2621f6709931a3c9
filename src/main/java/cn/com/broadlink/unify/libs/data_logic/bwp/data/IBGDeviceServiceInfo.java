/*
 * Parcelable holder for a device service entry: its name, did, pid and ip, plus a list of
 * IBGSubDeviceInfo children. The children are parceled with writeTypedList and rebuilt with
 * IBGSubDeviceInfo.CREATOR, so the nested records travel together with their parent.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IBGDeviceServiceInfo implements Parcelable {

    public String  name;
    public String  did;
    public String  pid;
    public String  ip;
    /**
     * Unlike the shop list in BWPMerchantInfo, this list is not initialised. It stays null until
     * it is set or read from a Parcel, so callers that iterate it must check for null.
     */
    public List<IBGSubDeviceInfo> subdevice_list;

    public String getDid() {
        return did;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public List<IBGSubDeviceInfo> getSubdevice_list() {
        return subdevice_list;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSubdevice_list(List<IBGSubDeviceInfo> subdevice_list) {
        this.subdevice_list = subdevice_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as did, pid, ip, name, then the child list, which is not the
        // declaration order. The Parcel constructor follows this write order, not the field order.
        dest.writeString(this.did);
        dest.writeString(this.pid);
        dest.writeString(this.ip);
        dest.writeString(this.name);
        dest.writeTypedList(this.subdevice_list);
    }

    public IBGDeviceServiceInfo() {
    }

    public IBGDeviceServiceInfo(Parcel in) {
        this.did = in.readString();
        this.pid = in.readString();
        this.ip = in.readString();
        this.name = in.readString();
        this.subdevice_list = in.createTypedArrayList(IBGSubDeviceInfo.CREATOR);
    }

    public static final Parcelable.Creator<IBGDeviceServiceInfo> CREATOR = new Parcelable.Creator<IBGDeviceServiceInfo>() {
        @Override
        public IBGDeviceServiceInfo createFromParcel(Parcel source) {
            return new IBGDeviceServiceInfo(source);
        }

        @Override
        public IBGDeviceServiceInfo[] newArray(int size) {
            return new IBGDeviceServiceInfo[size];
        }
    };
}
