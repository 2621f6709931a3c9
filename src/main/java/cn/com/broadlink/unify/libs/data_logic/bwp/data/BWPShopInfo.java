/*
 * Parcelable holder for one shop's id, name and space string. BWPMerchantInfo keeps a list of
 * these and parcels them through this class's CREATOR.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BWPShopInfo implements Parcelable {

    public String  did;
    public String  name;
    public String  space;

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getSpace() {
        return space;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as did, name, then space. The Parcel constructor reads them back in
        // the same order, so both sides must change together.
        dest.writeString(this.did);
        dest.writeString(this.name);
        dest.writeString(this.space);
    }

    public BWPShopInfo() {
    }

    public BWPShopInfo(Parcel in) {
        this.did = in.readString();
        this.name = in.readString();
        this.space = in.readString();
    }

    /**
     * BWPMerchantInfo uses this through createTypedArrayList. newArray only sizes the array and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<BWPShopInfo> CREATOR = new Parcelable.Creator<BWPShopInfo>() {
        @Override
        public BWPShopInfo createFromParcel(Parcel source) {
            return new BWPShopInfo(source);
        }

        @Override
        public BWPShopInfo[] newArray(int size) {
            return new BWPShopInfo[size];
        }
    };
}
