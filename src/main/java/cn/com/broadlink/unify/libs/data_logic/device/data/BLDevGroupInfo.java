package cn.com.broadlink.unify.libs.data_logic.device.data;

import android.os.Parcel;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;

/**
 * One group of a device as the device stores it in its vGroup: the product's group (name, params,
 * predefined categories) with the virtual device the user made of it.
 */
@JSONType(ignores = {"stability"})
public class BLDevGroupInfo extends BLProductProfileInfo.GroupInfo {

    private BLDevApplianceInfo vDevice;

    public BLDevGroupInfo() {
    }

    /** Copies the product's group; the virtual device is set afterwards. */
    public BLDevGroupInfo(BLProductProfileInfo.GroupInfo groupInfo) {
        if (groupInfo != null) {
            setName(groupInfo.getName());
            setParams(groupInfo.getParams());
            setPredefinedcategory(groupInfo.getPredefinedcategory());
        }
    }

    protected BLDevGroupInfo(Parcel in) {
        super(in);
        vDevice = in.readParcelable(BLDevApplianceInfo.class.getClassLoader());
    }

    @JSONField(name = "vDevice")
    public BLDevApplianceInfo getVDevice() {
        return vDevice;
    }

    @JSONField(name = "vDevice")
    public void setVDevice(BLDevApplianceInfo vDevice) {
        this.vDevice = vDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(vDevice, flags);
    }

    public static final Creator<BLDevGroupInfo> CREATOR = new Creator<BLDevGroupInfo>() {
        @Override
        public BLDevGroupInfo createFromParcel(Parcel in) {
            return new BLDevGroupInfo(in);
        }

        @Override
        public BLDevGroupInfo[] newArray(int size) {
            return new BLDevGroupInfo[size];
        }
    };
}
