/*
 * Maps each room to one row of the RoomInfo table, keyed by roomid and handled by RoomInfoDao, and
 * copies it between components as a Parcel. writeToParcel and the Parcel constructor move the five
 * fields in one fixed order, with order as an int and the rest as strings.
 */
package cn.com.broadlink.unify.libs.data_logic.room.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import cn.com.broadlink.unify.libs.data_logic.room.db.dao.RoomInfoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A room of a family as the server sends it and as the room table stores it.
 */
@DatabaseTable(tableName = "RoomInfo", daoClass = RoomInfoDao.class)
public class BLRoomInfo implements Parcelable {
    /**
     * Primary key of the table, so two rooms with the same roomid name the same row.
     */
    @DatabaseField(id = true)
    public String roomid;
    @DatabaseField
    public String name;
    @DatabaseField
    public String familyId;
    /**
     * An int, so a room whose order is never set reads 0.
     */
    @DatabaseField
    public int order;
    @DatabaseField
    public String createTime;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BLRoomInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; reordering either side shifts every
     * later field.
     */
    protected BLRoomInfo(Parcel in) {
        roomid = in.readString();
        name = in.readString();
        familyId = in.readString();
        order = in.readInt();
        createTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomid);
        dest.writeString(name);
        dest.writeString(familyId);
        // Written with writeInt to match readInt in the Parcel constructor; reading the createTime
        // string after it depends on that match.
        dest.writeInt(order);
        dest.writeString(createTime);
    }

    public static final Creator<BLRoomInfo> CREATOR = new Creator<BLRoomInfo>() {
        @Override
        public BLRoomInfo createFromParcel(Parcel in) {
            return new BLRoomInfo(in);
        }

        @Override
        public BLRoomInfo[] newArray(int size) {
            return new BLRoomInfo[size];
        }
    };

}
