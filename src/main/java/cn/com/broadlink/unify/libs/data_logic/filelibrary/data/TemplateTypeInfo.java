/*
 * Holds one template type's name and id, and can be passed between Android components as a Parcel.
 * writeToParcel writes the name and then the id, and the Parcel constructor reads them back in
 * that same order. CREATOR is what the framework calls to rebuild single objects and arrays. The
 * id has no setter, so it is set only through the two-argument constructor or the public field.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file template type: its shown name and its id (-1: all types; 0: other).
 */
public class TemplateTypeInfo implements Parcelable {
    public String name;
    public int    id;

    public TemplateTypeInfo() {
    }

    public TemplateTypeInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reads in the order writeToParcel writes, so any field added to one must be added to the
     * other at the same place.
     */
    protected TemplateTypeInfo(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds objects through the protected Parcel constructor.
     */
    public static final Creator<TemplateTypeInfo> CREATOR = new Creator<TemplateTypeInfo>() {
        @Override
        public TemplateTypeInfo createFromParcel(Parcel in) {
            return new TemplateTypeInfo(in);
        }

        @Override
        public TemplateTypeInfo[] newArray(int size) {
            return new TemplateTypeInfo[size];
        }
    };
}
