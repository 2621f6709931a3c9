/*
 * Maps each scene to one row of the SceneInfo table, keyed by sceneId and handled by SceneInfoDao,
 * and copies it between components as a Parcel. The extended settings are kept only as text in
 * extend. setExtendInfo serializes an object into it, and getExtendInfo parses a new object out of
 * it on each call. Changes to a parsed object are therefore lost unless they are written back
 * through setExtendInfo.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import cn.com.broadlink.unify.libs.data_logic.scene.db.dao.SceneInfoDao;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A scene of a family as the server sends it and as the scene table stores it. Its extended
 * settings travel as JSON text in extend; getExtendInfo/setExtendInfo read and write them.
 */
@DatabaseTable(tableName = "SceneInfo", daoClass = SceneInfoDao.class)
public class BLSceneInfo implements Parcelable {
    /**
     * Primary key of the table, so two scenes with the same sceneId name the same row.
     */
    @DatabaseField(id = true)
    public String sceneId;
    @DatabaseField
    public String friendlyName;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String familyId;
    @DatabaseField
    public int order;
    /**
     * Raw JSON of BLSceneExtendInfo, which is stored and parceled as plain text without being
     * parsed.
     */
    @DatabaseField
    public String extend;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public BLSceneInfo() {
    }

    /**
     * Reads in the order writeToParcel writes, with order as the one int between familyId and
     * extend.
     */
    protected BLSceneInfo(Parcel in) {
        sceneId = in.readString();
        friendlyName = in.readString();
        icon = in.readString();
        familyId = in.readString();
        order = in.readInt();
        extend = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(friendlyName);
        dest.writeString(icon);
        dest.writeString(familyId);
        dest.writeInt(order);
        dest.writeString(extend);
    }

    public static final Creator<BLSceneInfo> CREATOR = new Creator<BLSceneInfo>() {
        @Override
        public BLSceneInfo createFromParcel(Parcel in) {
            return new BLSceneInfo(in);
        }

        @Override
        public BLSceneInfo[] newArray(int size) {
            return new BLSceneInfo[size];
        }
    };

    /**
     * The extended settings parsed from extend; an empty object (its defaults) when extend is
     * empty or not JSON, never null.
     */
    @JSONField(serialize = false, deserialize = false)
    public BLSceneExtendInfo getExtendInfo() {
        BLSceneExtendInfo info = null;
        // A null or empty extend skips parsing. Text that fails to parse is caught and treated the
        // same way, so extend "abc" yields a default BLSceneExtendInfo instead of an exception.
        if (extend != null && !extend.isEmpty()) {
            try {
                info = JSON.parseObject(extend, BLSceneExtendInfo.class);
            } catch (Exception e) {
                info = null;
            }
        }
        // Falls back to a fresh default object, which also covers a null parse result.
        return info != null ? info : new BLSceneExtendInfo();
    }

    /**
     * Stores the settings as JSON text in extend; null clears extend.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setExtendInfo(BLSceneExtendInfo extendInfo) {
        // A null argument clears extend, after which getExtendInfo returns a default object rather
        // than null.
        this.extend = extendInfo == null ? null : JSON.toJSONString(extendInfo);
    }
}
