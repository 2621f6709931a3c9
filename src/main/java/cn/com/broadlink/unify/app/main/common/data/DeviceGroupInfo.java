/*
 * Holds one display group's name, icon, gateway flag and the lists of product ids and service
 * categories that decide which devices it takes. It is Parcelable so it can travel between Android
 * components. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package cn.com.broadlink.unify.app.main.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A display group of the home device list (assets main/group_config.json): its name, and the
 * devices it takes: by product id, by category of the product's service, or, for the gateway
 * group, every product with a sub-device protocol. Groups are told apart by name.
 */
public class DeviceGroupInfo implements Parcelable {

    public String name;

    public String icon;

    public boolean gateway;

    public List<String> pids = new ArrayList<>();

    public List<String> srvs = new ArrayList<>();

    public DeviceGroupInfo() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them; reordering either side mixes up
     * the values. createStringArrayList returns null when a null list was written, so pids or srvs
     * can be null here, unlike after the setters.
     */
    protected DeviceGroupInfo(Parcel in) {
        name = in.readString();
        icon = in.readString();
        gateway = in.readByte() != 0;
        pids = in.createStringArrayList();
        srvs = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        // The boolean travels as one byte, 1 or 0, and is read back by testing for non-zero.
        dest.writeByte((byte) (gateway ? 1 : 0));
        dest.writeStringList(pids);
        dest.writeStringList(srvs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceGroupInfo> CREATOR = new Creator<DeviceGroupInfo>() {
        @Override
        public DeviceGroupInfo createFromParcel(Parcel in) {
            return new DeviceGroupInfo(in);
        }

        @Override
        public DeviceGroupInfo[] newArray(int size) {
            return new DeviceGroupInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isGateway() {
        return gateway;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public List<String> getPids() {
        return pids;
    }

    /**
     * A null list is replaced with an empty one, so readers can iterate without null checks.
     */
    public void setPids(List<String> pids) {
        this.pids = pids == null ? new ArrayList<String>() : pids;
    }

    public List<String> getSrvs() {
        return srvs;
    }

    public void setSrvs(List<String> srvs) {
        this.srvs = srvs == null ? new ArrayList<String>() : srvs;
    }
}
