/*
 * Maps one row of the WidgetDeviceInfo table through ORMLite, with DBWidgetDeviceDao as its DAO
 * class. Each annotated public field becomes a column holding a widget id, a family id, an int
 * type and a device did or a scene id, and the accessors only read and write those fields.
 */
package cn.com.broadlink.unify.app.widget.db.data;

import cn.com.broadlink.unify.app.widget.db.DBWidgetDeviceDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "WidgetDeviceInfo", daoClass = DBWidgetDeviceDao.class)
public class WidgetDeviceInfo {
    /**
     * The database assigns this key on insert, so an object built here keeps 0 until it is created
     * through the DAO.
     */
    @DatabaseField(generatedId = true)
    public int    id;
    @DatabaseField
    public int    appWidgetId;
    @DatabaseField
    public String deviceDid;
    @DatabaseField
    public String sceneID;
    @DatabaseField
    public String familyId;
    @DatabaseField
    public int    type;

    /**
     * ORMLite builds objects through this no-argument constructor when it reads rows.
     */
    public WidgetDeviceInfo() {
    }

    /**
     * Leaves deviceDid and sceneID null until their setters are called.
     */
    public WidgetDeviceInfo(int type, int appWidgetId, String familyId) {
        setType(type);
        setAppWidgetId(appWidgetId);
        setFamilyId(familyId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getDeviceDid() {
        return deviceDid;
    }

    public void setDeviceDid(String deviceDid) {
        this.deviceDid = deviceDid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }
}
