/*
 * Stores one shared-endpoint row for ORMLite, with the whole endpoint kept as JSON text in the
 * endpoint column. getEndpointInfo parses that text with fastjson on every call and returns a new
 * object each time, so edits to that object are not stored until it is passed back through
 * setEndpointInfo. setEndpointInfo writes the JSON and copies the endpoint and gateway ids into
 * their own columns, so rows can be queried on them.
 */
package cn.com.broadlink.unify.libs.data_logic.device.db.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An endpoint another user shares with userId, kept in the share table; the endpoint itself
 * is stored as its JSON text.
 */
@DatabaseTable(tableName = "ShareEndpointInfo")
public class ShareEndpointInfo {
    /**
     * Primary key of the share table; DAO lookups and updates by id match on it.
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String ownerUserId;
    @DatabaseField
    public String endpointId;
    @DatabaseField
    public String gatewayId;
    @DatabaseField
    public String endpoint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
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

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * The shared endpoint parsed from its stored JSON; null when none is stored.
     */
    @JSONField(serialize = false, deserialize = false)
    public BLEndpointInfo getEndpointInfo() {
        return endpoint == null ? null : JSON.parseObject(endpoint, BLEndpointInfo.class);
    }

    /**
     * Keeps endpoint, endpointId and gatewayId in step, and a null argument clears all three;
     * setEndpoint alone changes only the JSON and leaves the id columns as they were. The
     * JSONField flags keep both accessors out of fastjson's own mapping, so this object's JSON
     * carries no endpointInfo property.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setEndpointInfo(BLEndpointInfo endpointInfo) {
        this.endpoint = endpointInfo == null ? null : JSON.toJSONString(endpointInfo);
        this.endpointId = endpointInfo == null ? null : endpointInfo.getEndpointId();
        this.gatewayId = endpointInfo == null ? null : endpointInfo.getGatewayId();
    }
}
