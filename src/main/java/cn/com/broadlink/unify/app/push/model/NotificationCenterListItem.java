/*
 * Carries one notification-centre row between screens as a Parcelable. The presenter fills it
 * through the setters, writeToParcel flattens the eight fields, and CREATOR rebuilds it through
 * the Parcel constructor. Both sides walk the fields in the same fixed order, two ints around six
 * strings. A field added to one side must be added at the same place on the other, or every later
 * field reads shifted values.
 */
package cn.com.broadlink.unify.app.push.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the notification centre: a device (type {@link #TYPE_DEVICE}) or all automation
 * messages of the family together (type {@link #TYPE_UNION}), with its newest message and the
 * number of messages not yet read. Passed to the detail screen as the PUSH_CATEGORY extra.
 */
public class NotificationCenterListItem implements Parcelable {

    public static final int TYPE_DEVICE = 0;

    /** The automation (linkage) messages, asked under the "linkage" tag. */
    public static final int TYPE_UNION = 1;

    public int type;

    /**
     * For a TYPE_UNION row this holds the family id, which is the key the push server uses for the
     * automation messages.
     */
    public String did;

    /**
     * The presenter sets this only for TYPE_DEVICE rows, as it does roomName and icon, so a union
     * row leaves all three null.
     */
    public String deviceName;

    /**
     * Empty rather than null when the device's room is not found.
     */
    public String roomName;

    public String icon;

    public String lastContent;

    /**
     * The presenter has already converted this for display; it stays empty or null when the server
     * sent no time.
     */
    public String lastTime;

    /**
     * Taken from the server's not-queried count for this did.
     */
    public int unreadCount;

    public NotificationCenterListItem() {
    }

    protected NotificationCenterListItem(Parcel in) {
        type = in.readInt();
        did = in.readString();
        deviceName = in.readString();
        roomName = in.readString();
        icon = in.readString();
        lastContent = in.readString();
        lastTime = in.readString();
        unreadCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(did);
        dest.writeString(deviceName);
        dest.writeString(roomName);
        dest.writeString(icon);
        dest.writeString(lastContent);
        dest.writeString(lastTime);
        dest.writeInt(unreadCount);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<NotificationCenterListItem> CREATOR = new Creator<NotificationCenterListItem>() {
        @Override
        public NotificationCenterListItem createFromParcel(Parcel in) {
            return new NotificationCenterListItem(in);
        }

        @Override
        public NotificationCenterListItem[] newArray(int size) {
            return new NotificationCenterListItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
