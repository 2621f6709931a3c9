/*
 * Describes a device found during scanning and lets it pass through an Android Parcel.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR hands this constructor to the framework when a parcel is
 * unpacked. Because reading is positional, adding, removing or reordering a field must be done
 * identically in both methods, or every later field will be read wrongly.
 */
package cn.com.broadlink.libs.ble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待配网设备信息
 */
public class BLEDeviceInfo implements Parcelable {

    public String address;
    public int flags;
    public int uuid;
    public String name;
    public String mSpecificData;
    public BluetoothDevice bluetoothDevice;
    public byte[] srcData;

    /**
     * 设备Mac地址
     *
     * @return 设备Mac地址
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * 获取flags数据
     * @return flags数据
     */
    public int getFlags() {
        return flags;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * 获取uuid
     *
     * @return uuid
     */
    public int getUuid() {
        return uuid;
    }

    public void setUuid(final int uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * 名称
     * @param name 名称
     */
    public void setName(final String name) {
        this.name = name;
    }

    public String getmSpecificData() {
        return mSpecificData;
    }

    public void setmSpecificData(final String mSpecificData) {
        this.mSpecificData = mSpecificData;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(final BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public byte[] getSrcData() {
        return srcData;
    }

    public void setSrcData(final byte[] srcData) {
        this.srcData = srcData;
    }

    /**
     * The no-argument constructor leaves the object references null and the ints 0; the setters
     * fill them in afterwards.
     */
    public BLEDeviceInfo() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        // this.flags is needed here because the method parameter flags shadows the field.
        dest.writeInt(this.flags);
        dest.writeInt(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.mSpecificData);
        // This line passes the method's parcel flags, not the field, to the nested parcelable.
        dest.writeParcelable(this.bluetoothDevice, flags);
        // A null srcData is written as a marker that createByteArray reads back as null, so null
        // survives the round trip.
        dest.writeByteArray(this.srcData);
    }

    public BLEDeviceInfo(Parcel in) {
        this.address = in.readString();
        this.flags = in.readInt();
        this.uuid = in.readInt();
        this.name = in.readString();
        this.mSpecificData = in.readString();
        // The BluetoothDevice class loader is supplied so the nested parcelable can be rebuilt.
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.srcData = in.createByteArray();
    }

    /**
     * Android locates this creator through the field name CREATOR, so it must stay public, static
     * and named exactly this.
     */
    public static final Creator<BLEDeviceInfo> CREATOR = new Creator<BLEDeviceInfo>() {
        @Override
        public BLEDeviceInfo createFromParcel(Parcel source) {
            return new BLEDeviceInfo(source);
        }

        @Override
        public BLEDeviceInfo[] newArray(int size) {
            // The array is returned empty, filled with nulls for the framework to populate.
            return new BLEDeviceInfo[size];
        }
    };
}
