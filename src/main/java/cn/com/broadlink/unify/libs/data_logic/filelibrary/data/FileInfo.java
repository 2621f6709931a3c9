/*
 * Holds one file library entry as returned in file lists. It is Parcelable so it can pass between
 * Android components. extend stores a JSON string, and getExtendInfo and setExtendInfo convert it
 * with fastjson to and from the nested ExtendInfo. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order, or every value after a mismatch is read
 * wrongly.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;

import com.alibaba.fastjson.JSON;

public class FileInfo implements Parcelable {

    public String filename;
    public String fileid;
    public String extend;
    public String foldername;
    public int    filetype;
    public long   filesize;

    public String getExtend() {
        return extend;
    }

    /**
     * Never returns null: an empty, null or unparseable extend gives a new empty ExtendInfo. Each
     * call parses again, so changes to the returned object are kept only if passed back through
     * setExtendInfo. For example, {"desc":"intro","duration":30} gives desc "intro" and duration
     * 30.
     */
    public ExtendInfo getExtendInfo() {
        try {
            if (!TextUtils.isEmpty(getExtend())) {
                return JSON.parseObject(getExtend(), ExtendInfo.class);
            }
        } catch (Exception e) {
            BLLogUtils.e("UploadFileInfoExtendInfo", e.getMessage(), e);
        }
        return new ExtendInfo();
    }

    public String getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getFiletype() {
        return filetype;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * A null argument leaves extend unchanged. To clear it, call setExtend(null).
     */
    public void setExtendInfo(ExtendInfo extendInfo) {
        if (null != extendInfo) {
            setExtend(JSON.toJSONString(extendInfo));
        }
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {

        @Override
        public FileInfo createFromParcel(Parcel source) {

            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {

            return new FileInfo[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is filename, fileid, extend, foldername, filetype, filesize, and it must match
        // the Parcel constructor.
        dest.writeString(filename);
        dest.writeString(fileid);
        dest.writeString(extend);
        dest.writeString(foldername);
        dest.writeInt(filetype);
        dest.writeLong(filesize);
    }

    /**
     * Fields missing from the JSON keep Java defaults, so desc is null and duration is 0.
     */
    public static class ExtendInfo {

        public String desc;
        public long   duration;

        public String getDesc() {
            return desc;
        }

        public long getDuration() {
            return duration;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    public FileInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public FileInfo(Parcel source) {
        filename = source.readString();
        fileid = source.readString();
        extend = source.readString();
        foldername = source.readString();
        filetype = source.readInt();
        filesize = source.readLong();
    }
}
