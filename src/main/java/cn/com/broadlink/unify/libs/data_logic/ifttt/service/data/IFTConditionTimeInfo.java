/*
 * Parcelable holder for a time condition: a weekday string, a list of Long times, a list of period
 * strings, an int timezone and a zone info string. writeToParcel and readFromParcel must keep the
 * same field order, because a Parcel is read back strictly in sequence.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件触发时间数据类
 */
public class IFTConditionTimeInfo implements Parcelable {

    /**
     * The default holds all seven digits from 1 to 7. Both lists start empty, so their getters
     * return non-null lists until a setter replaces them.
     */
    public String       weekdays     = "1234567";
    public List<Long>   validtime    = new ArrayList<>();
    public List<String> validperiod  = new ArrayList<>();
    public int          timezone;
    public String       zoneinfo;

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public String getZoneinfo() {
        return zoneinfo;
    }

    public void setZoneinfo(String zoneinfo) {
        this.zoneinfo = zoneinfo;
    }

    public List<String> getValidperiod() {
        return validperiod;
    }

    public void setValidperiod(List<String> validperiod) {
        this.validperiod = validperiod;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public List<Long> getValidtime() {
        return validtime;
    }

    public void setValidtime(List<Long> validtime) {
        this.validtime = validtime;
    }

    public static final Parcelable.Creator<IFTConditionTimeInfo> CREATOR = new Parcelable.Creator<IFTConditionTimeInfo>() {
        @Override
        public IFTConditionTimeInfo createFromParcel(Parcel parcel) {
            return new IFTConditionTimeInfo(parcel);
        }

        @Override
        public IFTConditionTimeInfo[] newArray(int i) {
            return new IFTConditionTimeInfo[i];
        }
    };

    /**
     * Delegates to readFromParcel, so the read order is defined only once.
     */
    public IFTConditionTimeInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is weekdays, validtime, validperiod, timezone, zoneinfo. Changing it
        // without changing readFromParcel to match would shift every later field.
        dest.writeString(weekdays);

        dest.writeList(validtime);
        dest.writeStringList(validperiod);
        dest.writeInt(timezone);
        dest.writeString(zoneinfo);
    }

    public void readFromParcel(Parcel parcel) {
        weekdays = parcel.readString();

        // readList fills an existing list instead of returning one, so a fresh list is created
        // first. This also drops whatever the object held before.
        validtime = new ArrayList<>();
        parcel.readList(validtime, Long.class.getClassLoader());
        // createStringArrayList is the matching reader for writeStringList and returns a newly
        // built list.
        validperiod = parcel.createStringArrayList();
        timezone = parcel.readInt();
        zoneinfo = parcel.readString();
    }

    /**
     * The no-argument constructor keeps the field defaults above: all seven weekdays and empty
     * lists.
     */
    public IFTConditionTimeInfo() {
    }

}
