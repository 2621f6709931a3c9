/*
 * City record of the area tree, passed between screens as a Parcelable and, through IPinyin,
 * sorted and grouped by its pinyin. The Parcel constructor and writeToParcel must keep city, code
 * and pinyin in the same order.
 */
package cn.com.broadlink.unify.libs.data_logic.common.country.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of a province: its name, code and name pinyin.
 */
public class CityInfo implements Parcelable, IPinyin {

    public String city;
    /**
     * AreaDataTools finds a city by exact, case-sensitive equality with this code, so it must be
     * stored in the same form the look-up receives.
     */
    public String code;
    /**
     * May be null; the field is public and unchecked.
     */
    public String pinyin;

    public CityInfo() {
    }

    protected CityInfo(Parcel in) {
        city = in.readString();
        code = in.readString();
        pinyin = in.readString();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(code);
        dest.writeString(pinyin);
    }

    /**
     * Required by Android to rebuild cities from a Parcel; delegates to the protected constructor.
     */
    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
