/*
 * Holds one template entry from the template query response. It is Parcelable so it can pass
 * between Android components. Only the constructor that takes a Parcel reads a Parcel, and it must
 * read in the same order writeToParcel writes. That order differs from the order the fields are
 * declared: did comes first and cover third.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateInfo implements Parcelable {

    public String cover;
    public String  did;
    public String  name;
    public String  sortnumber;
    public String  templatefile;
    public int    system;
    public long updatetime;
    public String typeName;

    public String getCover() {
        return cover;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public String getSortnumber() {
        return sortnumber;
    }

    public int getSystem() {
        return system;
    }

    public String getTemplatefile() {
        return templatefile;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortnumber(String sortnumber) {
        this.sortnumber = sortnumber;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public void setTemplatefile(String templatefile) {
        this.templatefile = templatefile;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public static final Creator<TemplateInfo> CREATOR = new Creator<TemplateInfo>() {

        @Override
        public TemplateInfo createFromParcel(Parcel source) {

            return new TemplateInfo(source);
        }

        @Override
        public TemplateInfo[] newArray(int size) {

            return new TemplateInfo[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is did, name, cover, templatefile, system, sortnumber, updatetime, typeName.
        // Any change here must be made in the Parcel constructor too.
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(templatefile);
        dest.writeInt(system);
        dest.writeString(sortnumber);
        dest.writeLong(updatetime);
        dest.writeString(typeName);
    }

    public TemplateInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public TemplateInfo(Parcel source) {
        did = source.readString();
        name = source.readString();
        cover = source.readString();
        templatefile = source.readString();
        system = source.readInt();
        sortnumber = source.readString();
        updatetime = source.readLong();
        typeName = source.readString();
    }
}
