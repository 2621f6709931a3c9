/*
 * Holds one NFC tag's private-data record (enable flag, tag name, action description, timestamp,
 * action, did and gateway did) and carries it between Android components as a Parcelable. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them, and
 * CREATOR hands each incoming Parcel to that constructor.
 */
package cn.com.broadlink.unify.app.nfc.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcPrivateData implements Parcelable {

    public boolean enable;
    public String  tagName;
    public String  actionDescribe;
    public String  timestamp;
    public String  action;
    public String  did;
    public String  gatewayDid;

    public NfcPrivateData() {
    }

    @Override
    public String toString() {
        return "NfcPrivateData{" + "enable=" + enable + ", tagName='" + tagName + '\'' + ", actionDescribe='" + actionDescribe + '\'' + ", timestamp='" + timestamp + '\'' + ", action='" + action + '\'' + ", did='" + did
                + '\'' + ", gatewayDid='" + gatewayDid + '\'' + '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one method
     * without the other puts values into the wrong fields.
     */
    public NfcPrivateData(Parcel in) {
        // The boolean travels as a single byte, and any nonzero byte reads back as true.
        enable = in.readByte() != 0;
        tagName = in.readString();
        actionDescribe = in.readString();
        timestamp = in.readString();
        action = in.readString();
        did = in.readString();
        gatewayDid = in.readString();
    }

    public static final Creator<NfcPrivateData> CREATOR = new Creator<NfcPrivateData>() {
        @Override
        public NfcPrivateData createFromParcel(Parcel in) {
            return new NfcPrivateData(in);
        }

        @Override
        public NfcPrivateData[] newArray(int size) {
            return new NfcPrivateData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0, which the constructor's "!= 0" test turns back into the same boolean.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(tagName);
        dest.writeString(actionDescribe);
        dest.writeString(timestamp);
        dest.writeString(action);
        dest.writeString(did);
        dest.writeString(gatewayDid);
    }
}
