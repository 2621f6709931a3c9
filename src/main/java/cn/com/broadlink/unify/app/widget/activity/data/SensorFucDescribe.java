/*
 * Pairs a sensor function key with a display description and lets the pair be passed between
 * Android components as a Parcelable, for example inside an Intent extra.
 */
package cn.com.broadlink.unify.app.widget.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorFucDescribe implements Parcelable {

    public String func;
    public String describe;

    /**
     * describe stays null here and is written to a parcel as a null string.
     */
    public SensorFucDescribe(String funcs) {
        super();
        setFunc(funcs);
    }

    public SensorFucDescribe(String funcs, String describe) {
        super();
        setFunc(funcs);
        setDescribe(describe);
    }

    /**
     * Reads in the same order writeToParcel writes, func then describe; changing one order without
     * the other swaps the two values.
     */
    public SensorFucDescribe(Parcel in) {
        super();
        func = in.readString();
        describe = in.readString();
    }

    public String getDescribe() {
        return describe;
    }

    public String getFunc() {
        return func;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(func);
        dest.writeString(describe);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<SensorFucDescribe> CREATOR
            = new Creator<SensorFucDescribe>() {
        @Override
        public SensorFucDescribe createFromParcel(Parcel in) {
            return new SensorFucDescribe(in);
        }

        @Override
        public SensorFucDescribe[] newArray(int size) {
            return new SensorFucDescribe[size];
        }
    };

}
