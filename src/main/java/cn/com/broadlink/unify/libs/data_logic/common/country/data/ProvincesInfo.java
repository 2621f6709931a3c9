/*
 * Holds one province of a country with its name, code, pinyin and city list, and carries it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor handle the same
 * four values in the same order, so a field added to one must be added to the other at the same
 * place. getPinyin lets PinyinComparator sort provinces.
 */
package cn.com.broadlink.unify.libs.data_logic.common.country.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (or state) of a country, with its cities. The city list is never null; a new
 * province starts with an empty one.
 */
public class ProvincesInfo implements Parcelable, IPinyin {

    public String province;
    public String code;
    public String pinyin;
    public List<CityInfo> citys = new ArrayList<>();

    public ProvincesInfo() {
    }

    protected ProvincesInfo(Parcel in) {
        province = in.readString();
        code = in.readString();
        pinyin = in.readString();
        // readTypedList fills the list that the field initializer already created, because field
        // initializers run before this constructor's body.
        in.readTypedList(citys, CityInfo.CREATOR);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public List<CityInfo> getCitys() {
        return citys;
    }

    public void setCitys(List<CityInfo> citys) {
        // Null becomes a new empty list, so getCitys and writeTypedList get a list.
        this.citys = citys == null ? new ArrayList<CityInfo>() : citys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(code);
        dest.writeString(pinyin);
        dest.writeTypedList(citys);
    }

    public static final Creator<ProvincesInfo> CREATOR = new Creator<ProvincesInfo>() {
        @Override
        public ProvincesInfo createFromParcel(Parcel source) {
            return new ProvincesInfo(source);
        }

        @Override
        public ProvincesInfo[] newArray(int size) {
            return new ProvincesInfo[size];
        }
    };
}
