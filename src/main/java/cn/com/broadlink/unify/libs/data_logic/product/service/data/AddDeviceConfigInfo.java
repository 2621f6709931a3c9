/*
 * Carries the settings of one configuration method: int fields, string fields and a list of
 * strings. Instances travel inside AddDeviceProductInfo, whose configmethod list is rebuilt
 * through this class's CREATOR. writeToParcel writes the fields in an order unlike their
 * declaration order, mixing ints and strings. The Parcel constructor must read the same types at
 * the same positions. Getters and setters store and return values as they are, with no defaults
 * beyond Java's: 0 for ints and null for strings and the list.
 */
package cn.com.broadlink.unify.libs.data_logic.product.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddDeviceConfigInfo implements Parcelable {


    public String gif1;

    public String gif2;

    public String gif1_night;

    public String gif2_night;

    public int flashmode;

    public String specialdesc;

    public int configmethodname;

    public int waitsecond;

    public int subdevprotocol;

    public int longpresssecond;

    /**
     * May be null; writeStringList writes a -1 length for null and createStringArrayList returns
     * null for it, so null, empty and filled lists each round-trip as they were.
     */
    public List<String> notsupportedgwpid;

    public String customizeddesc;

    public String customizeddesc2;

    public String specialdesc1;

    public String specialdesc2;


    public int getConfigmethodname() {
        return configmethodname;
    }

    public String getCustomizeddesc() {
        return customizeddesc;
    }

    public String getCustomizeddesc2() {
        return customizeddesc2;
    }

    public int getFlashmode() {
        return flashmode;
    }

    public String getGif1() {
        return gif1;
    }

    public String getGif1_night() {
        return gif1_night;
    }

    public String getGif2() {
        return gif2;
    }

    public String getGif2_night() {
        return gif2_night;
    }

    public int getLongpresssecond() {
        return longpresssecond;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object and in any later parcel.
     */
    public List<String> getNotsupportedgwpid() {
        return notsupportedgwpid;
    }

    public String getSpecialdesc() {
        return specialdesc;
    }

    public String getSpecialdesc1() {
        return specialdesc1;
    }

    public String getSpecialdesc2() {
        return specialdesc2;
    }

    public int getSubdevprotocol() {
        return subdevprotocol;
    }

    public int getWaitsecond() {
        return waitsecond;
    }

    public void setConfigmethodname(int configmethodname) {
        this.configmethodname = configmethodname;
    }

    public void setCustomizeddesc(String customizeddesc) {
        this.customizeddesc = customizeddesc;
    }

    public void setCustomizeddesc2(String customizeddesc2) {
        this.customizeddesc2 = customizeddesc2;
    }

    public void setFlashmode(int flashmode) {
        this.flashmode = flashmode;
    }

    public void setGif1(String gif1) {
        this.gif1 = gif1;
    }

    public void setGif1_night(String gif1_night) {
        this.gif1_night = gif1_night;
    }

    public void setGif2(String gif2) {
        this.gif2 = gif2;
    }

    public void setGif2_night(String gif2_night) {
        this.gif2_night = gif2_night;
    }

    public void setLongpresssecond(int longpresssecond) {
        this.longpresssecond = longpresssecond;
    }

    public void setNotsupportedgwpid(List<String> notsupportedgwpid) {
        this.notsupportedgwpid = notsupportedgwpid;
    }

    public void setSpecialdesc(String specialdesc) {
        this.specialdesc = specialdesc;
    }

    public void setSpecialdesc1(String specialdesc1) {
        this.specialdesc1 = specialdesc1;
    }

    public void setSpecialdesc2(String specialdesc2) {
        this.specialdesc2 = specialdesc2;
    }

    public void setSubdevprotocol(int subdevprotocol) {
        this.subdevprotocol = subdevprotocol;
    }

    public void setWaitsecond(int waitsecond) {
        this.waitsecond = waitsecond;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Ints and strings are interleaved, so if the
        // constructor read, say, a string where waitsecond's int was written, that field and every
        // later one would be misread.
        dest.writeInt(this.configmethodname);
        dest.writeInt(this.subdevprotocol);
        dest.writeString(this.specialdesc);
        dest.writeString(this.gif1);
        dest.writeString(this.gif1_night);
        dest.writeString(this.specialdesc1);
        dest.writeInt(this.waitsecond);
        dest.writeInt(this.flashmode);
        dest.writeString(this.gif2);
        dest.writeString(this.gif2_night);
        dest.writeString(this.specialdesc2);
        dest.writeInt(this.longpresssecond);
        // The list is written as a length prefix followed by its elements, so it takes a variable
        // number of slots and must stay between longpresssecond and customizeddesc on both sides.
        dest.writeStringList(this.notsupportedgwpid);
        dest.writeString(this.customizeddesc);
        dest.writeString(this.customizeddesc2);
    }

    public AddDeviceConfigInfo() {
    }

    public AddDeviceConfigInfo(Parcel in) {
        // Each read mirrors a write in writeToParcel, in position and in type. Adding a field
        // means adding it at the same point in both methods.
        this.configmethodname = in.readInt();
        this.subdevprotocol = in.readInt();
        this.specialdesc = in.readString();
        this.gif1 = in.readString();
        this.gif1_night = in.readString();
        this.specialdesc1 = in.readString();
        this.waitsecond = in.readInt();
        this.flashmode = in.readInt();
        this.gif2 = in.readString();
        this.gif2_night = in.readString();
        this.specialdesc2 = in.readString();
        this.longpresssecond = in.readInt();
        // Builds a new ArrayList from the parcel rather than reusing any list that was set before.
        this.notsupportedgwpid = in.createStringArrayList();
        this.customizeddesc = in.readString();
        this.customizeddesc2 = in.readString();
    }

    public static final Creator<AddDeviceConfigInfo> CREATOR = new Creator<AddDeviceConfigInfo>() {
        @Override
        public AddDeviceConfigInfo createFromParcel(Parcel source) {
            return new AddDeviceConfigInfo(source);
        }

        @Override
        public AddDeviceConfigInfo[] newArray(int size) {
            return new AddDeviceConfigInfo[size];
        }
    };
}
