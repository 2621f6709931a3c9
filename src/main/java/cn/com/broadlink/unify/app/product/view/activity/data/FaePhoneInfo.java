/*
 * Holds a title string and a number string so Android can carry them between components through a
 * Parcel. writeToParcel and the Parcel constructor form one matched pair.
 */
package cn.com.broadlink.unify.app.product.view.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FaePhoneInfo implements Parcelable {
    public String number;
    public String title;

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FaePhoneInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title first and then number. The Parcel constructor reads them in that same
        // order; if the two orders differ, the values swap.
        dest.writeString(this.title);
        dest.writeString(this.number);
    }

    public FaePhoneInfo(Parcel in) {
        this.title = in.readString();
        this.number = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<FaePhoneInfo> CREATOR = new Parcelable.Creator<FaePhoneInfo>() {
        @Override
        public FaePhoneInfo createFromParcel(Parcel source) {
            return new FaePhoneInfo(source);
        }

        @Override
        public FaePhoneInfo[] newArray(int size) {
            return new FaePhoneInfo[size];
        }
    };
}
