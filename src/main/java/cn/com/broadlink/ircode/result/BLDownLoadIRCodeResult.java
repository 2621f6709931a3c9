/*
 * Carries the result of an IR code download as a Parcelable. It adds a save path string to the
 * fields the base result already writes.
 */
package cn.com.broadlink.ircode.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

public class BLDownLoadIRCodeResult extends BLBaseResult
{

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor, so the two
     * stay in step.
     */
    public static final Parcelable.Creator<BLDownLoadIRCodeResult> CREATOR = new Parcelable.Creator<BLDownLoadIRCodeResult>() {

        @Override
        public BLDownLoadIRCodeResult createFromParcel(Parcel parcel)
        {
            return new BLDownLoadIRCodeResult(parcel);
        }

        @Override
        public BLDownLoadIRCodeResult[] newArray(int size)
        {
            return new BLDownLoadIRCodeResult[size];
        }

    };
    public String savePath;

    public BLDownLoadIRCodeResult()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String s)
    {
        savePath = s;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The base fields go first and the save path last. The Parcel constructor reads in the
        // same order, so both must change together.
        super.writeToParcel(parcel, flags);
        parcel.writeString(savePath);
    }


    public BLDownLoadIRCodeResult(Parcel parcel)
    {
        super(parcel);
        savePath = parcel.readString();
    }

}
