// Stand-in for the device maker's SDK firmware and profile versions on the server.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile version a device has ("profileversion") and the newest one the server holds
 * ("serverprofileversion": version, download url and change log).
 */
public class BLFirmwareVersionOnServerResult extends BLBaseResult {
    public String profileversion;
    public ServerVersionBean serverprofileversion;

    /** A version on the server. */
    public static class ServerVersionBean implements Parcelable {
        public String version;
        public String url;
        public String changeLog;

        public ServerVersionBean() {
        }

        protected ServerVersionBean(Parcel in) {
            version = in.readString();
            url = in.readString();
            changeLog = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeString(url);
            dest.writeString(changeLog);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServerVersionBean> CREATOR = new Creator<ServerVersionBean>() {
            @Override
            public ServerVersionBean createFromParcel(Parcel in) {
                return new ServerVersionBean(in);
            }

            @Override
            public ServerVersionBean[] newArray(int size) {
                return new ServerVersionBean[size];
            }
        };
    }
}
