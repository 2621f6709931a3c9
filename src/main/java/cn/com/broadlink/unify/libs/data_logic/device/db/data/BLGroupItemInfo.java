/*
 * Holds one group-member row for ORMLite and moves it between Android components as a Parcelable.
 * The five string fields are both the table columns and the parcel contents, so a new field needs
 * a column annotation and a matching read and write in the parcel code.
 */
package cn.com.broadlink.unify.libs.data_logic.device.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A device inside a group device (groupDid), stored in its own table so that a group's members
 * survive the endpoint list refresh; the row id is the group id and the member id joined.
 */
@DatabaseTable(tableName = "GroupItemInfo")
public class BLGroupItemInfo implements Parcelable {
    /**
     * Primary key of the table (id = true), so DAO lookups and updates by id match on it, and a
     * second row with the same id cannot be inserted beside the first.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String groupDid;
    @DatabaseField
    public String endpointId;
    @DatabaseField
    public String gatewayId;
    @DatabaseField
    public String extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupDid() {
        return groupDid;
    }

    public void setGroupDid(String groupDid) {
        this.groupDid = groupDid;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * ORMLite needs this no-argument constructor to build objects for rows it reads from the
     * table.
     */
    public BLGroupItemInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts values into the wrong fields.
     */
    protected BLGroupItemInfo(Parcel in) {
        id = in.readString();
        groupDid = in.readString();
        endpointId = in.readString();
        gatewayId = in.readString();
        extend = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupDid);
        dest.writeString(endpointId);
        dest.writeString(gatewayId);
        dest.writeString(extend);
    }

    /**
     * Android calls this to rebuild items from a parcel and to make typed arrays of them.
     */
    public static final Creator<BLGroupItemInfo> CREATOR = new Creator<BLGroupItemInfo>() {
        @Override
        public BLGroupItemInfo createFromParcel(Parcel in) {
            return new BLGroupItemInfo(in);
        }

        @Override
        public BLGroupItemInfo[] newArray(int size) {
            return new BLGroupItemInfo[size];
        }
    };

}
