/*
 * Model for a custom server record. fastjson maps it from JSON, and JSONField renames the
 * lowercase keys userid, createdat and updatedat. It is Parcelable so it can pass between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel must all keep the same
 * field order. The contents list is written as typed Parcelables and read back through
 * ContentsDTO.CREATOR, so a layout change in either class must be made on both the write side and
 * the read side.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CustomServerInfo implements Parcelable {

    @JSONField(name = "userid")
    public String             userId;
    public String             provider;
    public String             url;
    public String             did;
    public int                status;
    @JSONField(name = "createdat")
    public int                createDate;
    @JSONField(name = "updatedat")
    public int                updateDate;
    public List<ContentsDTO> contents;

    public String getUserId() {
        return userId;
    }

    public String getProvider() {
        return provider;
    }

    public String getUrl() {
        return url;
    }

    public String getDid() {
        return did;
    }

    public int getStatus() {
        return status;
    }

    public int getCreateDate() {
        return createDate;
    }

    public int getUpdateDate() {
        return updateDate;
    }

    public List<ContentsDTO> getContents() {
        return contents;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Takes a boxed Integer and auto-unboxes it into the int field, as do the two date setters
     * below.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCreateDate(Integer createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Integer updateDate) {
        this.updateDate = updateDate;
    }

    public void setContents(List<ContentsDTO> contents) {
        this.contents = contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is userId, provider, url, did, status, createDate, updateDate, then contents;
        // both readers depend on this exact sequence.
        dest.writeString(this.userId);
        dest.writeString(this.provider);
        dest.writeString(this.url);
        dest.writeString(this.did);
        dest.writeInt(this.status);
        dest.writeInt(this.createDate);
        dest.writeInt(this.updateDate);
        // writeTypedList writes the list size before the elements, or a marker for null, and
        // createTypedArrayList reads that size back first.
        dest.writeTypedList(this.contents);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor, overwriting every
     * field.
     */
    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.provider = source.readString();
        this.url = source.readString();
        this.did = source.readString();
        this.status = source.readInt();
        this.createDate = source.readInt();
        this.updateDate = source.readInt();
        // Creates a new list, so any list the instance held before is replaced, not appended to.
        this.contents = source.createTypedArrayList(ContentsDTO.CREATOR);
    }

    public CustomServerInfo() {
    }

    public CustomServerInfo(Parcel in) {
        this.userId = in.readString();
        this.provider = in.readString();
        this.url = in.readString();
        this.did = in.readString();
        this.status = in.readInt();
        this.createDate = in.readInt();
        this.updateDate = in.readInt();
        this.contents = in.createTypedArrayList(ContentsDTO.CREATOR);
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<CustomServerInfo> CREATOR = new Creator<CustomServerInfo>() {
        @Override
        public CustomServerInfo createFromParcel(Parcel source) {
            return new CustomServerInfo(source);
        }

        @Override
        public CustomServerInfo[] newArray(int size) {
            return new CustomServerInfo[size];
        }
    };

    /**
     * One content entry, parcelled with the same write and read pairing as the outer class; time
     * is a long while the outer dates are ints.
     */
    public static class ContentsDTO implements Parcelable {

        public long             time;
        public String             title;
        public String             comment;
        public int                type;
        public boolean          isFake;

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getComment() {
            return comment;
        }

        public int getType() {
            return type;
        }

        public boolean isFake() {
            return isFake;
        }

        /**
         * Takes a boxed Long and auto-unboxes it into the long field.
         */
        public void setTime(Long time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setFake(boolean fake) {
            isFake = fake;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is time, title, comment, type, isFake; the Parcel constructor and
            // readFromParcel must read in the same order.
            dest.writeLong(this.time);
            dest.writeString(this.title);
            dest.writeString(this.comment);
            dest.writeInt(this.type);
            // The flag goes out as one byte, 1 for true and 0 for false; both readers treat any
            // non-zero byte as true.
            dest.writeByte(this.isFake ? (byte) 1 : (byte) 0);
        }

        public void readFromParcel(Parcel source) {
            this.time = source.readLong();
            this.title = source.readString();
            this.comment = source.readString();
            this.type = source.readInt();
            this.isFake = source.readByte() != 0;
        }

        public ContentsDTO() {
        }

        public ContentsDTO(Parcel in) {
            this.time = in.readLong();
            this.title = in.readString();
            this.comment = in.readString();
            this.type = in.readInt();
            this.isFake = in.readByte() != 0;
        }

        /**
         * The outer class reads its contents list through this creator.
         */
        public static final Creator<ContentsDTO> CREATOR = new Creator<ContentsDTO>() {
            @Override
            public ContentsDTO createFromParcel(Parcel source) {
                return new ContentsDTO(source);
            }

            @Override
            public ContentsDTO[] newArray(int size) {
                return new ContentsDTO[size];
            }
        };
    }
}
