/*
 * Parcelable record of one step in a scene execution result: its order, name, result, execution
 * time, error message and two device IDs. Fields are written to and read from a Parcel in one
 * fixed order. The device ID getters pad IDs that are not 32 characters long.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SceneExecuteDetailInfo implements Parcelable {

    /**
     * Fields are public, so code reading did or sdid directly skips the getters' padding.
     */
    public int    order;
    public String name;
    public String result;
    public String executtime;
    public String errmsg;
    public String did;
    public String sdid;

    public SceneExecuteDetailInfo() {
    }

    public String getDid() {
        // Null, empty and 32-character IDs pass through unchanged; any other length gets 20 zeros
        // prepended, so a 12-character ID becomes 32 characters.
        if (TextUtils.isEmpty(did) || did.length() == 32) {
            return did;
        }
        return "00000000000000000000" + did;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getExecuttime() {
        return executtime;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getResult() {
        return result;
    }

    public String getSdid() {
        // Same padding rule as getDid(), applied to sdid.
        if (TextUtils.isEmpty(sdid) || sdid.length() == 32) {
            return sdid;
        }
        return "00000000000000000000" + sdid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setExecuttime(String executtime) {
        this.executtime = executtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; adding or
        // reordering a field in only one place shifts every later value.
        dest.writeInt(this.order);
        dest.writeString(this.name);
        dest.writeString(this.result);
        dest.writeString(this.executtime);
        dest.writeString(this.errmsg);
        dest.writeString(this.did);
        dest.writeString(this.sdid);
    }

    /**
     * Rebuilds an instance in the order writeToParcel used; strings written as null come back as
     * null.
     */
    public SceneExecuteDetailInfo(Parcel in) {
        this.order = in.readInt();
        this.name = in.readString();
        this.result = in.readString();
        this.executtime = in.readString();
        this.errmsg = in.readString();
        this.did = in.readString();
        this.sdid = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can recreate single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<SceneExecuteDetailInfo> CREATOR = new Creator<SceneExecuteDetailInfo>() {
        @Override
        public SceneExecuteDetailInfo createFromParcel(Parcel source) {
            return new SceneExecuteDetailInfo(source);
        }

        @Override
        public SceneExecuteDetailInfo[] newArray(int size) {
            return new SceneExecuteDetailInfo[size];
        }
    };
}
