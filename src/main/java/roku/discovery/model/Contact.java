/*
 * A contact's name and number, made Parcelable so it can be passed between Android components.
 */
package roku.discovery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {

    public String name;
    public String number;

    /**
     * Android uses this to rebuild contacts, singly or as arrays, from a Parcel.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator() {

        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public Contact() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name then number; the Parcel constructor must read them back in the same
        // order.
        dest.writeString(name);
        dest.writeString(number);
    }

    public Contact(Parcel src) {
        name = src.readString();
        number = src.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are needed.
        return 0;
    }
}
