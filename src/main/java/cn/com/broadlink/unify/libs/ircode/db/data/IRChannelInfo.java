package cn.com.broadlink.unify.libs.ircode.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A TV channel of a set-top box or TV: its name, the number keyed in to reach it ("serialnum"),
 * the provider's channel id and icon, and whether the user collected it. Two channels are equal
 * when they have the same id.
 */
@DatabaseTable(tableName = "IRChannelInfo")
public class IRChannelInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id = UUID.randomUUID().toString();

    @DatabaseField(index = true)
    private String deviceId;

    @DatabaseField
    private String channelId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String serialnum;

    @DatabaseField
    private String iconPath;

    @DatabaseField
    private boolean collected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerialnum() {
        return serialnum;
    }

    public void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IRChannelInfo && id != null && id.equals(((IRChannelInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
