/*
 * Holds one category entry as four nullable strings and moves it between Android components
 * through a Parcel. writeToParcel writes name, producttypeimage, desc and did in that order, and
 * the Parcel constructor reads them back in the same order, so the two must change together. The
 * order in which the fields are declared plays no part in this. CREATOR is the hook Android calls
 * to rebuild instances.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AddDeviceCategoryInfo implements Parcelable {

    public String desc;

    public String did;

    public String name;

    public String producttypeimage;

    public String getDesc() {
        return desc;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getProducttypeimage() {
        return producttypeimage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProducttypeimage(String producttypeimage) {
        this.producttypeimage = producttypeimage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, so a reordering here that the constructor does not mirror
        // would silently swap values instead of failing.
        dest.writeString(this.name);
        dest.writeString(this.producttypeimage);
        dest.writeString(this.desc);
        dest.writeString(this.did);
    }

    public AddDeviceCategoryInfo() {
    }

    /**
     * Reads in the order writeToParcel wrote; a null written by writeString comes back as null
     * from readString.
     */
    public AddDeviceCategoryInfo(Parcel in) {
        this.name = in.readString();
        this.producttypeimage = in.readString();
        this.desc = in.readString();
        this.did = in.readString();
    }

    public static final Creator<AddDeviceCategoryInfo> CREATOR = new Creator<AddDeviceCategoryInfo>() {
        @Override
        public AddDeviceCategoryInfo createFromParcel(Parcel source) {
            return new AddDeviceCategoryInfo(source);
        }

        @Override
        public AddDeviceCategoryInfo[] newArray(int size) {
            return new AddDeviceCategoryInfo[size];
        }
    };
}
