/*
 * Holds a place as three codes: country, province and city. It can be passed between Android
 * components as a Parcel. IFTEventWeather.EventWeatherSet holds one of these and turns it into the
 * JSON text kept in a weather event's extern. The getters and setters are the properties that JSON
 * library reads and writes. Parcelling writes the country, province and city codes in that order,
 * and the Parcel constructor reads them in the same order.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place of a linkage condition: country, province and city codes.
 */
public class IFTLocate implements Parcelable {
    public String countrycode;
    public String provincecode;
    public String citycode;

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public IFTLocate() {
    }

    /**
     * The reads must match the order of writeToParcel, or the codes land in the wrong fields. A
     * null code written by writeString comes back as null.
     */
    protected IFTLocate(Parcel in) {
        countrycode = in.readString();
        provincecode = in.readString();
        citycode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countrycode);
        dest.writeString(provincecode);
        dest.writeString(citycode);
    }

    /**
     * The framework calls this to rebuild objects and arrays; each object goes through the Parcel
     * constructor.
     */
    public static final Creator<IFTLocate> CREATOR = new Creator<IFTLocate>() {
        @Override
        public IFTLocate createFromParcel(Parcel in) {
            return new IFTLocate(in);
        }

        @Override
        public IFTLocate[] newArray(int size) {
            return new IFTLocate[size];
        }
    };

}
