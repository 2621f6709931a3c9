/*
 * Maps each scene command to one row of the SceneDevItemInfo table through SceneDevItemInfoDao,
 * and copies it between components as a Parcel. Each new object draws a random itemId, so rows are
 * told apart even when two commands share sceneId and endpointId. getContentInfo turns the content
 * text into a BLSceneContentInfo, and executeDid picks the device that a command goes to.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import cn.com.broadlink.unify.libs.data_logic.scene.db.dao.SceneDevItemInfoDao;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.BLSceneContentInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.UUID;

/**
 * One command of a scene: the device (endpointId, under gatewayId for a sub-device) and the
 * command content as JSON text (BLSceneContentInfo). Rows carry their own generated id.
 */
@DatabaseTable(tableName = "SceneDevItemInfo", daoClass = SceneDevItemInfoDao.class)
public class SceneDevItemInfo implements Parcelable {
    /**
     * A new random UUID for each object. The Parcel constructor overwrites it with the parceled
     * id, so a parceled copy keeps the id of the item it came from.
     */
    @DatabaseField(id = true)
    public String itemId = UUID.randomUUID().toString();
    @DatabaseField
    public String sceneId;
    @DatabaseField
    public String endpointId;
    /**
     * Empty or null for a device that sends its own commands; executeDid then falls back to
     * endpointId.
     */
    @DatabaseField
    public String gatewayId;
    @DatabaseField
    public String content;
    @DatabaseField
    public int order;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public SceneDevItemInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, with order as the last field and the only int. The
     * UUID drawn by the field initializer is replaced by itemId from the parcel.
     */
    protected SceneDevItemInfo(Parcel in) {
        itemId = in.readString();
        sceneId = in.readString();
        endpointId = in.readString();
        gatewayId = in.readString();
        content = in.readString();
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(sceneId);
        dest.writeString(endpointId);
        dest.writeString(gatewayId);
        dest.writeString(content);
        dest.writeInt(order);
    }

    public static final Creator<SceneDevItemInfo> CREATOR = new Creator<SceneDevItemInfo>() {
        @Override
        public SceneDevItemInfo createFromParcel(Parcel in) {
            return new SceneDevItemInfo(in);
        }

        @Override
        public SceneDevItemInfo[] newArray(int size) {
            return new SceneDevItemInfo[size];
        }
    };

    /**
     * The command content parsed from content; null when there is none.
     */
    @JSONField(serialize = false, deserialize = false)
    public BLSceneContentInfo getContentInfo() {
        // Parses a new object on each call, so changes to it do not reach content. Null or empty
        // content gives null, and with no catch here, a fastjson parse failure reaches the caller.
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, BLSceneContentInfo.class);
    }

    /**
     * The device that runs the command: the gateway for a sub-device, else the endpoint.
     */
    public String executeDid() {
        // TextUtils.isEmpty treats null and "" alike. gatewayId "g1" with endpointId "e1" gives
        // "g1", while a gatewayId of null or "" gives "e1".
        return TextUtils.isEmpty(gatewayId) ? endpointId : gatewayId;
    }
}
