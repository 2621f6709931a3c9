/*
 * Holds one TV channel's data so it can be mapped to and from JSON by fastjson and passed between
 * Android components as a Parcelable. The parcel constructor and readFromParcel read the fields in
 * the same order that writeToParcel writes them: country code, channel, custom channel, pinyin,
 * icon, url, serial, then enable as one byte. Equality and hashing use only channel and serial, so
 * two records that differ only in icon, url or enable count as the same entry in sets and maps.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.common.country.data.IPinyin;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class TVChannelInfo implements Parcelable, Cloneable, IPinyin {
    public String channel    = "";
    public String customChannel    = "";
    /**
     * fastjson reads and writes this field under the JSON key channelserial, and countryCode below
     * under countrycode, instead of the field names.
     */
    @JSONField(name = "channelserial")
    public String serial = "";
    @JSONField(name = "countrycode")
    public String countryCode;
    public String pinyin;
    public String icon;
    public String url;
    public boolean enable;

    /**
     * The reads must stay in the exact order that writeToParcel writes, or every later value lands
     * in the wrong field. A null written with writeString comes back as null, so the "" defaults
     * of channel, customChannel and serial can end up null after unparceling.
     */
    public TVChannelInfo(Parcel in) {
        countryCode = in.readString();
        channel = in.readString();
        customChannel = in.readString();
        pinyin = in.readString();
        icon = in.readString();
        url = in.readString();
        serial = in.readString();
        // enable is written as 1 or 0, and any nonzero byte reads back as true.
        enable = in.readByte() != 0;
    }

    public TVChannelInfo() {

    }


    public static final Creator<TVChannelInfo> CREATOR = new Creator<TVChannelInfo>() {
        @Override
        public TVChannelInfo createFromParcel(Parcel in) {
            return new TVChannelInfo(in);
        }

        @Override
        public TVChannelInfo[] newArray(int size) {
            return new TVChannelInfo[size];
        }
    };

    /**
     * Refills an existing instance using the same field order as the parcel constructor, so all
     * three places must change together.
     */
    public void readFromParcel(Parcel in) {
        countryCode = in.readString();
        channel = in.readString();
        customChannel = in.readString();
        pinyin = in.readString();
        icon = in.readString();
        url = in.readString();
        serial = in.readString();
        enable = in.readByte() != 0;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }


    public String getCustomChannel() {
        return customChannel;
    }

    public void setCustomChannel(String customChannel) {
        this.customChannel = customChannel;
    }

    /**
     * This order defines the parcel layout that both readers depend on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(channel);
        dest.writeString(customChannel);
        dest.writeString(pinyin);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeString(serial);
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a TVChannelInfo.
        if (obj == null || TVChannelInfo.class != obj.getClass()) {
            return false;
        }

        TVChannelInfo tvChannelInfo = (TVChannelInfo) obj;

        // Objects.equals treats two null values as equal, so two channels whose fields are both
        // null still match.
        if (!Objects.equals(channel, tvChannelInfo.channel)) {
            return false;
        }

        if (!Objects.equals(serial, tvChannelInfo.serial)) {
            return false;
        }


        return true;
    }


    /**
     * Hashes the same two fields that equals compares, which keeps equal objects in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {

        return Objects.hash(channel, serial);
    }

    /**
     * super.clone makes a shallow copy. The String fields are shared between the two objects, but
     * Strings are immutable, so assigning a new value in one copy leaves the other copy unchanged.
     */
    @Override
    public TVChannelInfo clone() throws CloneNotSupportedException {

        return (TVChannelInfo) super.clone();

    }
}
