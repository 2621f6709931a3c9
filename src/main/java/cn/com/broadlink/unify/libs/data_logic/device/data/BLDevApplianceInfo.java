package cn.com.broadlink.unify.libs.data_logic.device.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * The virtual device (appliance) that one group of a device stands for: the name it shows in
 * the room, its appliance category and its picture.
 */
@JSONType(ignores = {"stability"})
public class BLDevApplianceInfo implements Parcelable {

    private String name;

    private String category;

    private String showIcon;

    public BLDevApplianceInfo() {
    }

    protected BLDevApplianceInfo(Parcel in) {
        name = in.readString();
        category = in.readString();
        showIcon = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The url or path of the picture shown for the appliance. */
    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(showIcon);
    }

    public static final Creator<BLDevApplianceInfo> CREATOR = new Creator<BLDevApplianceInfo>() {
        @Override
        public BLDevApplianceInfo createFromParcel(Parcel in) {
            return new BLDevApplianceInfo(in);
        }

        @Override
        public BLDevApplianceInfo[] newArray(int size) {
            return new BLDevApplianceInfo[size];
        }
    };
}
