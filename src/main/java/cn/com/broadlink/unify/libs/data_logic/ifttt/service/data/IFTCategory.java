package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user-made group of linkages. The list is kept as the family's private data; a linkage names
 * its group in its extend info (categoryId). Groups are shown in ascending sort order.
 */
public class IFTCategory implements Parcelable {

    public String id;
    public String name;
    public int sort;

    public IFTCategory() {
    }

    protected IFTCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        sort = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sort);
    }

    public static final Creator<IFTCategory> CREATOR = new Creator<IFTCategory>() {
        @Override
        public IFTCategory createFromParcel(Parcel source) {
            return new IFTCategory(source);
        }

        @Override
        public IFTCategory[] newArray(int size) {
            return new IFTCategory[size];
        }
    };
}
