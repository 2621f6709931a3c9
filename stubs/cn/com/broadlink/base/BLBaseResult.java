// Stand-in for the device maker's SDK base result (status code and message).
package cn.com.broadlink.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status and message of an SDK call. Status 0 is success; the SDK's local errors are negative
 * (-3001 exception, -3002 bad parameter, -3003 not logged in, -3006 no reply, -4000 timeout).
 * "error" is the account server's name for the same code, so both names read one value.
 */
public class BLBaseResult implements Parcelable {
    private int status;
    private String msg;

    public BLBaseResult() {
    }

    /** Reads status then msg, as {@link #writeToParcel} writes them; subclasses read their fields after. */
    protected BLBaseResult(Parcel in) {
        status = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BLBaseResult> CREATOR = new Creator<BLBaseResult>() {
        @Override
        public BLBaseResult createFromParcel(Parcel in) {
            return new BLBaseResult(in);
        }

        @Override
        public BLBaseResult[] newArray(int size) {
            return new BLBaseResult[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** Same value as {@link #getStatus()}. */
    public int getError() {
        return status;
    }

    public void setError(int error) {
        this.status = error;
    }

    public boolean succeed() {
        return status == 0;
    }
}
