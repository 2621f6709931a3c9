/*
 * Parcelable holder for a platform's name, license and host strings, with public fields and
 * matching getters and setters.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BWPPlatform implements Parcelable {

    public String name;
    public String license;
    public String host;

    public String getHost() {
        return host;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLicense(String license) {
        this.license = license;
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
        // Fields are written as name, license, then host. The Parcel constructor reads the same
        // three in the same order, and the two must stay in step.
        dest.writeString(this.name);
        dest.writeString(this.license);
        dest.writeString(this.host);
    }

    /**
     * Leaves all three fields null. writeString and readString carry a null through parceling as
     * null.
     */
    public BWPPlatform() {
    }

    public BWPPlatform(Parcel in) {
        this.name = in.readString();
        this.license = in.readString();
        this.host = in.readString();
    }

    public static final Parcelable.Creator<BWPPlatform> CREATOR = new Parcelable.Creator<BWPPlatform>() {
        @Override
        public BWPPlatform createFromParcel(Parcel source) {
            return new BWPPlatform(source);
        }

        @Override
        public BWPPlatform[] newArray(int size) {
            return new BWPPlatform[size];
        }
    };
}
