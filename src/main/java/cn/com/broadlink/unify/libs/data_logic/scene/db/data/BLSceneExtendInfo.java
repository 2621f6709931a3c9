/*
 * Holds a scene's extra settings and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because
 * Parcel reads are positional.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BLSceneExtendInfo implements Parcelable {
    /**
     * The value sourceApp looks for in the source list.
     */
    public static final  String SOURCE_APP = "app";
    /**
     * 15 only for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the value that was written.
     */
    public               int    periodTime = 15;
    public               String typeId;
    public               int    type;
    public               String content;
    public              List<String> source;

    public BLSceneExtendInfo() {
    }

    public String getContent() {
        return content;
    }

    public int getPeriodTime() {
        return periodTime;
    }

    public List<String> getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPeriodTime(int periodTime) {
        this.periodTime = periodTime;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * A null source gives true, but an empty list gives false. For example, source ["cloud"] gives
     * false, and ["cloud", "app"] gives true.
     */
    public boolean sourceApp(){
        return source == null || source.contains(SOURCE_APP);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor below.
        dest.writeInt(this.periodTime);
        dest.writeString(this.typeId);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeStringList(this.source);
    }

    public BLSceneExtendInfo(Parcel in) {
        this.periodTime = in.readInt();
        this.typeId = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        // createStringArrayList gives null when writeStringList was passed null, so a null source
        // stays null after the round trip.
        this.source = in.createStringArrayList();
    }

    public static final Creator<BLSceneExtendInfo> CREATOR = new Creator<BLSceneExtendInfo>() {
        @Override
        public BLSceneExtendInfo createFromParcel(Parcel source) {
            return new BLSceneExtendInfo(source);
        }

        @Override
        public BLSceneExtendInfo[] newArray(int size) {
            return new BLSceneExtendInfo[size];
        }
    };
}
