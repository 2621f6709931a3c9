/*
 * Parcelable timer event detail made of an int type, a nested TimeInfo with the schedule values,
 * and an IFTLocate. The outer object writes its type first and then each nested object through
 * writeParcelable. That call records the object's class, or a null marker, so the reading
 * constructor can rebuild the same type or get null back. TimeInfo uses the same split as the
 * other data classes: its constructor delegates to readFromParcel, which must mirror writeToParcel
 * field by field.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条件触发时间数据类
 */
public class IFTEventTimerDetail implements Parcelable {
    /**
     * New instances start with type 2. The Parcel constructor overwrites it with the written
     * value.
     */
    public int      type = 2;
    public TimeInfo timer;
    public IFTLocate locate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TimeInfo getTimer() {
        return timer;
    }

    public void setTimer(TimeInfo timer) {
        this.timer = timer;
    }

    public IFTLocate getLocate() {
        return locate;
    }

    public void setLocate(IFTLocate locate) {
        this.locate = locate;
    }

    /**
     * Plain schedule values: weekday string, start and end time strings, max and min interval
     * ints, zone info and timezone. Unset strings stay null and unset ints stay 0.
     */
    public static class TimeInfo implements Parcelable {

        public String weekdays;
        public String time;
        public String endtime;
        public int    maxinterval;
        public int    mininterval;
        public String zoneinfo;
        public int    timezone;

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public int getMaxinterval() {
            return maxinterval;
        }

        public void setMaxinterval(int maxinterval) {
            this.maxinterval = maxinterval;
        }

        public int getMininterval() {
            return mininterval;
        }

        public void setMininterval(int mininterval) {
            this.mininterval = mininterval;
        }

        public String getZoneinfo() {
            return zoneinfo;
        }

        public void setZoneinfo(String zoneinfo) {
            this.zoneinfo = zoneinfo;
        }

        public int getTimezone() {
            return timezone;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
        }

        public static final Parcelable.Creator<TimeInfo> CREATOR = new Parcelable.Creator<TimeInfo>() {
            @Override
            public TimeInfo createFromParcel(Parcel parcel) {
                return new TimeInfo(parcel);
            }

            @Override
            public TimeInfo[] newArray(int i) {
                return new TimeInfo[i];
            }
        };

        /**
         * Reads the fields through readFromParcel in the same order writeToParcel wrote them.
         */
        public TimeInfo(Parcel parcel) {
            readFromParcel(parcel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is three strings, two ints, a string and an int. readFromParcel reads this
            // exact sequence, so the two methods must change together.
            dest.writeString(weekdays);
            dest.writeString(time);
            dest.writeString(endtime);
            dest.writeInt(maxinterval);
            dest.writeInt(mininterval);
            dest.writeString(zoneinfo);
            dest.writeInt(timezone);
        }

        public void readFromParcel(Parcel parcel) {
            this.weekdays = parcel.readString();
            this.time = parcel.readString();
            this.endtime = parcel.readString();
            this.maxinterval = parcel.readInt();
            this.mininterval = parcel.readInt();
            this.zoneinfo = parcel.readString();
            this.timezone = parcel.readInt();
        }

        /**
         * The no-argument constructor leaves every field at its Java default.
         */
        public TimeInfo() {
        }

    }

    public static final Parcelable.Creator<IFTEventTimerDetail> CREATOR = new Parcelable.Creator<IFTEventTimerDetail>() {
        @Override
        public IFTEventTimerDetail createFromParcel(Parcel parcel) {
            return new IFTEventTimerDetail(parcel);
        }

        @Override
        public IFTEventTimerDetail[] newArray(int i) {
            return new IFTEventTimerDetail[i];
        }
    };

    /**
     * Reads type, timer and locate in the order writeToParcel writes them.
     */
    public IFTEventTimerDetail(Parcel parcel) {
        type = parcel.readInt();
        // Each nested object gets its own class's loader, so readParcelable can resolve the class
        // name written with it. A timer or locate written as null comes back as null.
        timer = parcel.readParcelable(TimeInfo.class.getClassLoader());
        locate = parcel.readParcelable(IFTLocate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // writeParcelable accepts null and writes a marker for it, so an event without a timer or
        // locate still round-trips.
        dest.writeParcelable(timer, flags);
        dest.writeParcelable(locate, flags);
    }

    /**
     * The no-argument constructor keeps type at 2 and leaves timer and locate null.
     */
    public IFTEventTimerDetail() {
    }

}
