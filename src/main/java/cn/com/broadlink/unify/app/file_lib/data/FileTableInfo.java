package cn.com.broadlink.unify.app.file_lib.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of the file library: its title and the file type it lists (-1: all types; else the
 * server's file type, e.g. 1 music, 2 video, 3 web, 4 picture, 5 ppt).
 */
public class FileTableInfo implements Parcelable {

    public String name;
    public int    type;

    public FileTableInfo(String name, int type) {
        this.name = name;
        this.type = type;
    }

    protected FileTableInfo(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileTableInfo> CREATOR = new Creator<FileTableInfo>() {
        @Override
        public FileTableInfo createFromParcel(Parcel in) {
            return new FileTableInfo(in);
        }

        @Override
        public FileTableInfo[] newArray(int size) {
            return new FileTableInfo[size];
        }
    };
}
