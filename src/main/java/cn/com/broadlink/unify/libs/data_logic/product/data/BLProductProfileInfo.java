package cn.com.broadlink.unify.libs.data_logic.product.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A product profile as the device SDK gives it: the services (srvs, "x.protocol.category"), the
 * protocols, the interfaces of each sub-unit (suids), the appliance groups, whether the product is
 * a sub-device (issubdev 1) and its fastcon capability bits (fccap).
 */
public class BLProductProfileInfo {

    private List<String> srvs = new ArrayList<>();

    private List<String> protocol = new ArrayList<>();

    private List<SuidInfo> suids = new ArrayList<>();

    private List<GroupInfo> groups = new ArrayList<>();

    private int issubdev;

    private int fccap;

    public List<String> getSrvs() {
        return srvs;
    }

    public void setSrvs(List<String> srvs) {
        this.srvs = srvs;
    }

    public List<String> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<String> protocol) {
        this.protocol = protocol;
    }

    public List<SuidInfo> getSuids() {
        return suids;
    }

    public void setSuids(List<SuidInfo> suids) {
        this.suids = suids;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    public int getIssubdev() {
        return issubdev;
    }

    public void setIssubdev(int issubdev) {
        this.issubdev = issubdev;
    }

    public int getFccap() {
        return fccap;
    }

    public void setFccap(int fccap) {
        this.fccap = fccap;
    }

    /**
     * A sub-unit of the device and its interfaces: for each interface name, its descriptions.
     */
    public static class SuidInfo {

        private String suid;

        private HashMap<String, List<InftsInfo>> intfs = new HashMap<>();

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public HashMap<String, List<InftsInfo>> getIntfs() {
            return intfs;
        }

        public void setIntfs(HashMap<String, List<InftsInfo>> intfs) {
            this.intfs = intfs;
        }

        /** The names of the interfaces of this unit. */
        public List<String> getIntfsList() {
            return intfs == null ? new ArrayList<String>() : new ArrayList<>(intfs.keySet());
        }

        /** The descriptions of one interface; an empty list when the unit has no such interface. */
        public List<InftsInfo> getIntfValue(String intf) {
            List<InftsInfo> value = intfs == null ? null : intfs.get(intf);
            return value == null ? new ArrayList<InftsInfo>() : value;
        }

        /**
         * One description of an interface: its index, whether it is read-only (ro 1), its action and
         * its value range or enumeration (in).
         */
        public static class InftsInfo {

            private int idx;

            private int ro;

            private int act;

            private List<Integer> in = new ArrayList<>();

            public int getIdx() {
                return idx;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public int getRo() {
                return ro;
            }

            public void setRo(int ro) {
                this.ro = ro;
            }

            public int getAct() {
                return act;
            }

            public void setAct(int act) {
                this.act = act;
            }

            public List<Integer> getIn() {
                return in;
            }

            public void setIn(List<Integer> in) {
                this.in = in;
            }
        }
    }

    /**
     * An appliance group of a product: its name, the parameters (interfaces) that make it up and
     * the predefined appliance categories it may be.
     */
    public static class GroupInfo implements Parcelable {

        private String name;

        private List<String> params = new ArrayList<>();

        private List<String> predefinedcategory = new ArrayList<>();

        public GroupInfo() {
        }

        protected GroupInfo(Parcel in) {
            name = in.readString();
            params = in.createStringArrayList();
            predefinedcategory = in.createStringArrayList();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public List<String> getPredefinedcategory() {
            return predefinedcategory;
        }

        public void setPredefinedcategory(List<String> predefinedcategory) {
            this.predefinedcategory = predefinedcategory;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeStringList(params);
            dest.writeStringList(predefinedcategory);
        }

        public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
            @Override
            public GroupInfo createFromParcel(Parcel in) {
                return new GroupInfo(in);
            }

            @Override
            public GroupInfo[] newArray(int size) {
                return new GroupInfo[size];
            }
        };
    }
}
