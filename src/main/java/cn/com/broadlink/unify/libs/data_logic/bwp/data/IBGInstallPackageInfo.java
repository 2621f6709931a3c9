/*
 * Parcelable holder for one install package entry: a version, service name, plug type, subtype and
 * file path, all strings. Every field is public and also has a getter and setter, and all five
 * cross a Parcel in declaration order.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IBGInstallPackageInfo implements Parcelable {
    public String version;     //插件版本信息
    public String servicename; //服务名称或插件id
    public String plugtype;
    public String subtype;     //设备分类类型
    /**
     * filepath is handled like the other fields, including during parceling, and may be null.
     */
    public String filepath;
    public String getFilepath() {
        return filepath;
    }

    public String getPlugtype() {
        return plugtype;
    }

    public String getServicename() {
        return servicename;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getVersion() {
        return version;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setPlugtype(String plugtype) {
        this.plugtype = plugtype;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five writeString calls run in declaration order. The Parcel constructor reads them back
        // in the same order, so a new field must be appended on both sides.
        dest.writeString(this.version);
        dest.writeString(this.servicename);
        dest.writeString(this.plugtype);
        dest.writeString(this.subtype);
        dest.writeString(this.filepath);
    }

    /**
     * Leaves all five strings null. IBGInstallPackageVersionList holds instances of this class in
     * its versions list.
     */
    public IBGInstallPackageInfo() {
    }

    public IBGInstallPackageInfo(Parcel in) {
        this.version = in.readString();
        this.servicename = in.readString();
        this.plugtype = in.readString();
        this.subtype = in.readString();
        this.filepath = in.readString();
    }

    public static final Parcelable.Creator<IBGInstallPackageInfo> CREATOR = new Parcelable.Creator<IBGInstallPackageInfo>() {
        @Override
        public IBGInstallPackageInfo createFromParcel(Parcel source) {
            return new IBGInstallPackageInfo(source);
        }

        @Override
        public IBGInstallPackageInfo[] newArray(int size) {
            return new IBGInstallPackageInfo[size];
        }
    };
}
