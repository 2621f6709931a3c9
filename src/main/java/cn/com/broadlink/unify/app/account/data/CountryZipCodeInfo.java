/*
 * Parcelable record of one selectable country: display name, country code, area code, pinyin and
 * search key. It implements IPinyin through getPinyin, so it can be handled as an IPinyin. It
 * travels between screens as an Intent extra, written field by field in writeToParcel and rebuilt
 * by CREATOR through the Parcel constructor.
 */
package cn.com.broadlink.unify.app.account.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.unify.libs.data_logic.common.country.data.IPinyin;

public class CountryZipCodeInfo implements Parcelable, IPinyin {

    public String countryName;
    public String countryCode;
    public String countryAreaCode;
    public String pinyin;
    public String searchKey;

    /**
     * Every field starts as null; values come only from the setters or direct field access.
     */
    public CountryZipCodeInfo() {
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryAreaCode() {
        return countryAreaCode;
    }

    public void setCountryAreaCode(String countryAreaCode) {
        this.countryAreaCode = countryAreaCode;
    }

    @Override
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly, or values
        // land in the wrong fields.
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeString(countryAreaCode);
        dest.writeString(pinyin);
        dest.writeString(searchKey);
    }

    public static final Creator<CountryZipCodeInfo> CREATOR = new Creator<CountryZipCodeInfo>() {
        @Override
        public CountryZipCodeInfo createFromParcel(Parcel source) {
            // Android uses CREATOR to rebuild an instance from the Parcel.
            return new CountryZipCodeInfo(source);
        }

        @Override
        public CountryZipCodeInfo[] newArray(int size) {
            return new CountryZipCodeInfo[size];
        }
    };

    public CountryZipCodeInfo(Parcel source) {
        this.countryName = source.readString();
        this.countryCode = source.readString();
        this.countryAreaCode = source.readString();
        this.pinyin = source.readString();
        this.searchKey = source.readString();
    }
}
