package roku.discovery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app installed on a Roku device, as listed by the ECP query/apps reply. iconUrl is the
 * device's own icon address for the app.
 */
public class AppInfo implements Parcelable {

    public String id;
    public String name;
    public String type;
    public String version;
    public String iconUrl;

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {

        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public AppInfo() {}

    /**
     * The read order must match writeToParcel exactly.
     */
    public AppInfo(Parcel src) {
        id = src.readString();
        name = src.readString();
        type = src.readString();
        version = src.readString();
        iconUrl = src.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(version);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
