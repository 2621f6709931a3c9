/*
 * Holds the page's device view as private fields with bean accessors. groupDevices is a list of
 * the same type, so a group's members are full JSDeviceInfo entries that could carry their own
 * lists. It starts empty, while the strings start null and the ints and the boolean start at 0 and
 * false.
 */
package cn.com.broadlink.unify.libs.h5_bridge.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The device an H5 control page runs for, as handed to the page in JSON ("deviceID",
 * "subDeviceID", "deviceStatus", ...). For a group device (type flag 2) groupDevices lists the
 * member devices by id.
 */
public class JSDeviceInfo {

    private String deviceID;
    private String subDeviceID;
    private String deviceName;
    private String deviceMac;
    private String productID;
    private int deviceStatus;
    /**
     * Accessed through isVDevice and setVDevice, not through names built from the field as
     * written.
     */
    private boolean vDevice;
    private int devicetypeflag;
    private String heartbeatHost;
    private String key;
    /**
     * Starts empty rather than null, so a non-group device holds an empty list unless a caller
     * sets null.
     */
    private List<JSDeviceInfo> groupDevices = new ArrayList<>();

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getSubDeviceID() {
        return subDeviceID;
    }

    public void setSubDeviceID(String subDeviceID) {
        this.subDeviceID = subDeviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isVDevice() {
        return vDevice;
    }

    public void setVDevice(boolean vDevice) {
        this.vDevice = vDevice;
    }

    public int getDevicetypeflag() {
        return devicetypeflag;
    }

    public void setDevicetypeflag(int devicetypeflag) {
        this.devicetypeflag = devicetypeflag;
    }

    public String getHeartbeatHost() {
        return heartbeatHost;
    }

    public void setHeartbeatHost(String heartbeatHost) {
        this.heartbeatHost = heartbeatHost;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<JSDeviceInfo> getGroupDevices() {
        return groupDevices;
    }

    /**
     * Keeps the given list as it is, so later changes the caller makes to it show here; null
     * replaces the empty default.
     */
    public void setGroupDevices(List<JSDeviceInfo> groupDevices) {
        this.groupDevices = groupDevices;
    }
}
