/*
 * Holds one programme's name, start time and end time, and parcels them in the order name, start,
 * end, nexDayTime. playTime returns the full duration. showPlayScaleTime cuts that duration off at
 * nexDayTime when the programme runs past it.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TvProgramInfo implements Parcelable {
    public String name;
    public long start;
    public long end;
    /**
     * Zero means the value is unset, and showPlayScaleTime then applies no cutoff.
     */
    public long nexDayTime;//第二天的开始时间


    /**
     * Must read the fields in the same order that writeToParcel writes them.
     */
    public TvProgramInfo(Parcel in) {
        name = in.readString();
        start = in.readLong();
        end = in.readLong();
        nexDayTime = in.readLong();
    }

    public static final Creator<TvProgramInfo> CREATOR = new Creator<TvProgramInfo>() {
        @Override
        public TvProgramInfo createFromParcel(Parcel in) {
            return new TvProgramInfo(in);
        }

        @Override
        public TvProgramInfo[] newArray(int size) {
            return new TvProgramInfo[size];
        }
    };

    public TvProgramInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Returns end minus start, narrowed to int; for example, start 1000 and end 4600 give 3600.
     * The cast keeps only the low 32 bits, so a difference beyond the int range wraps.
     */
    public int playTime() {
        return (int) (getEnd() - getStart());
    }

    public void setNexDayTime(long nexDayTime) {
        this.nexDayTime = nexDayTime;
    }

    /**
     * For example, with start 900, end 1300 and nexDayTime 1000, this returns 100. If nexDayTime
     * is 0, or end is at most 1000, it returns the full 400 from playTime.
     */
    public int showPlayScaleTime() {
        if (nexDayTime != 0 && getEnd() > nexDayTime) {
            return (int) (nexDayTime - getStart());
        }
        return playTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(nexDayTime);
    }
}
