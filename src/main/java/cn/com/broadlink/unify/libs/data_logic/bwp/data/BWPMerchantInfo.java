/*
 * Parcelable holder for a merchant's name and id plus its list of shops, so the whole tree can
 * move between Android components. The shop list is written with writeTypedList and rebuilt
 * through BWPShopInfo.CREATOR.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BWPMerchantInfo implements Parcelable {
    public String             name;
    public String             did;
    /**
     * The list starts empty, so a new instance has a non-null list until setList or unparceling
     * replaces it.
     */
    public List<BWPShopInfo>  list = new ArrayList<>();

    public String getDid() {
        return did;
    }

    public List<BWPShopInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setList(List<BWPShopInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // did is written before name, and the Parcel constructor reads them in that same order.
        // Swapping the order on only one side would exchange the two values.
        dest.writeString(this.did);
        dest.writeString(this.name);
        dest.writeTypedList(this.list);
    }

    public BWPMerchantInfo() {
    }

    public BWPMerchantInfo(Parcel in) {
        this.did = in.readString();
        this.name = in.readString();
        this.list = in.createTypedArrayList(BWPShopInfo.CREATOR);
    }

    public static final Parcelable.Creator<BWPMerchantInfo> CREATOR = new Parcelable.Creator<BWPMerchantInfo>() {
        @Override
        public BWPMerchantInfo createFromParcel(Parcel source) {
            return new BWPMerchantInfo(source);
        }

        @Override
        public BWPMerchantInfo[] newArray(int size) {
            return new BWPMerchantInfo[size];
        }
    };
}
