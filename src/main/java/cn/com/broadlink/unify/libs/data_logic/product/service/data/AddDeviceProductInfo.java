/*
 * Describes a product for adding a device: names, type, model, image, two pid strings, access
 * point and bluetooth names, an int flag and a list of AddDeviceConfigInfo entries. getApname and
 * getBluetoothname turn null or empty into "" and trim whatever else is stored. The other getters
 * return the raw field. Parceling writes the strings and the int, then the config list as a typed
 * list, and the Parcel constructor rebuilds that list through AddDeviceConfigInfo.CREATOR in the
 * same order.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备产品信息对象
 */
public class AddDeviceProductInfo implements Parcelable {
    public String name;

    public String producttype;

    public String productmodel;

    public String productimage;

    public String devpid;

    public String  installdevpid;

    public int apsamename;

    public String apname;

    public String bluetoothname;

    /**
     * Starts as an empty list, but setConfigmethod and the Parcel constructor can replace it with
     * null.
     */
    public List<AddDeviceConfigInfo> configmethod = new ArrayList<>();

    public String getApname() {
        // For example, "  ab " gives "ab", null gives "", and "   " is not empty, so it is trimmed
        // to "".
        return TextUtils.isEmpty(apname) ? "" : apname.trim();
    }

    public int getApsamename() {
        return apsamename;
    }

    public String getBluetoothname() {
        // Follows the same rule as getApname: null or empty gives "", anything else is trimmed.
        return TextUtils.isEmpty(bluetoothname) ? "" : bluetoothname.trim();
    }

    public List<AddDeviceConfigInfo> getConfigmethod() {
        return configmethod;
    }

    public String getDevpid() {
        return devpid;
    }

    public String getInstalldevpid() {
        return installdevpid;
    }

    public String getName() {
        return name;
    }

    public String getProductimage() {
        return productimage;
    }

    public String getProductmodel() {
        return productmodel;
    }

    public String getProducttype() {
        return producttype;
    }

    /**
     * Stores the raw value; trimming happens only on read, so the field and the parcel keep any
     * whitespace.
     */
    public void setApname(String apname) {
        this.apname = apname;
    }

    public void setApsamename(int apsamename) {
        this.apsamename = apsamename;
    }

    public void setBluetoothname(String bluetoothname) {
        this.bluetoothname = bluetoothname;
    }

    public void setConfigmethod(List<AddDeviceConfigInfo> configmethod) {
        this.configmethod = configmethod;
    }

    public void setDevpid(String devpid) {
        this.devpid = devpid;
    }

    public void setInstalldevpid(String installdevpid) {
        this.installdevpid = installdevpid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public void setProductmodel(String productmodel) {
        this.productmodel = productmodel;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.producttype);
        dest.writeString(this.productmodel);
        dest.writeString(this.productimage);
        dest.writeString(this.devpid);
        dest.writeString(this.installdevpid);
        dest.writeInt(this.apsamename);
        dest.writeString(this.apname);
        dest.writeString(this.bluetoothname);
        // Each element is written through its own writeToParcel; a null list is written with a -1
        // length.
        dest.writeTypedList(this.configmethod);
    }

    public AddDeviceProductInfo() {
    }

    public AddDeviceProductInfo(Parcel in) {
        this.name = in.readString();
        this.producttype = in.readString();
        this.productmodel = in.readString();
        this.productimage = in.readString();
        this.devpid = in.readString();
        this.installdevpid = in.readString();
        this.apsamename = in.readInt();
        this.apname = in.readString();
        this.bluetoothname = in.readString();
        // Replaces the default empty list; if null was written, the field becomes null here.
        this.configmethod = in.createTypedArrayList(AddDeviceConfigInfo.CREATOR);
    }

    public static final Creator<AddDeviceProductInfo> CREATOR = new Creator<AddDeviceProductInfo>() {
        @Override
        public AddDeviceProductInfo createFromParcel(Parcel source) {
            return new AddDeviceProductInfo(source);
        }

        @Override
        public AddDeviceProductInfo[] newArray(int size) {
            return new AddDeviceProductInfo[size];
        }
    };
}
