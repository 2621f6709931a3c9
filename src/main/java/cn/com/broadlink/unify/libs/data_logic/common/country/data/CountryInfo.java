/*
 * Country record of the area tree. AreaDataTools finds it by code, ignoring case, and looks up its
 * provinces under code plus pinyin. It crosses screens as a Parcelable whose Parcel constructor
 * reads country, code and pinyin in the order writeToParcel writes them.
 */
package cn.com.broadlink.unify.libs.data_logic.common.country.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the area data: its name, code and name pinyin. Passed between screens as a
 * Parcelable.
 */
public class CountryInfo implements Parcelable, IPinyin {

    public String country;
    /**
     * Matched case-insensitively, unlike province and city codes; a null code means no province
     * list is found.
     */
    public String code;
    /**
     * When null, AreaDataTools derives it from the country name and, failing that, takes any
     * province key that starts with the code followed by a lowercase letter.
     */
    public String pinyin;

    public CountryInfo() {
    }

    protected CountryInfo(Parcel in) {
        country = in.readString();
        code = in.readString();
        pinyin = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
        dest.writeString(country);
        dest.writeString(code);
        dest.writeString(pinyin);
    }

    /**
     * Required by Android to rebuild countries from a Parcel; delegates to the protected
     * constructor.
     */
    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
