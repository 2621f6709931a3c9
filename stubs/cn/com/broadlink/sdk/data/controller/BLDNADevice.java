// Stand-in for the device maker's SDK device descriptor.
package cn.com.broadlink.sdk.data.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A device the SDK knows: did (device id), pDid (gateway id of a sub-device), product id, MAC,
 * name, device type, lock flag, terminal id and AES key from pairing, and its online state
 * (see BLLet.Controller.queryDeviceState for the values).
 */
public class BLDNADevice implements Parcelable {
    private String did;
    private String pDid;
    private String mac;
    private String pid;
    private String name;
    private int type;
    private boolean lock;
    private String password;
    private int id;
    private String key;
    private String extend;
    private int deviceFlag;
    private boolean newconfig;
    private int state;
    private String lanaddr;
    private List<String> containDevices;

    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    /** Same as {@link #getDid()}. */
    public String getDeviceId() { return did; }
    public String getpDid() { return pDid; }
    public void setpDid(String pDid) { this.pDid = pDid; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public int getDeviceFlag() { return deviceFlag; }
    public void setDeviceFlag(int deviceFlag) { this.deviceFlag = deviceFlag; }
    public boolean isNewconfig() { return newconfig; }
    public void setNewconfig(boolean newconfig) { this.newconfig = newconfig; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getLanaddr() { return lanaddr; }
    public void setLanaddr(String lanaddr) { this.lanaddr = lanaddr; }
    public List<String> getContainDevices() { return containDevices; }
    public void setContainDevices(List<String> containDevices) { this.containDevices = containDevices; }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    public BLDNADevice() {
    }

    protected BLDNADevice(Parcel in) {
        BLDNADevice d = JSON.parseObject(in.readString(), BLDNADevice.class);
        if (d != null) {
            did = d.did; pDid = d.pDid; mac = d.mac; pid = d.pid; name = d.name; type = d.type; lock = d.lock;
            password = d.password; id = d.id; key = d.key; extend = d.extend; deviceFlag = d.deviceFlag;
            newconfig = d.newconfig; state = d.state; lanaddr = d.lanaddr; containDevices = d.containDevices;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSONString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLDNADevice> CREATOR = new Creator<BLDNADevice>() {
        @Override
        public BLDNADevice createFromParcel(Parcel in) {
            return new BLDNADevice(in);
        }

        @Override
        public BLDNADevice[] newArray(int size) {
            return new BLDNADevice[size];
        }
    };
}
