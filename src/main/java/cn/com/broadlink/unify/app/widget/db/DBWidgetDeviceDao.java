/*
 * ORMLite DAO for WidgetDeviceInfo rows keyed by an Integer id. It adds filtered queries and
 * deletes on the deviceDid, sceneID, appWidgetId and type columns. Each method builds a fresh
 * where clause, prepares it and runs it on the DAO's connection source. The column strings must
 * match the column names mapped in WidgetDeviceInfo. SQLException reaches callers directly, since
 * nothing here catches it.
 */
package cn.com.broadlink.unify.app.widget.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DBWidgetDeviceDao extends BaseDaoImpl<WidgetDeviceInfo, Integer> {

    public DBWidgetDeviceDao(AppDBHelper appDBHelper) throws java.sql.SQLException {
        // Uses the connection source of the app's database helper, so rows go to that shared
        // database.
        super(appDBHelper.getConnectionSource(), WidgetDeviceInfo.class);
    }

    public void createOrUpdate(final List<WidgetDeviceInfo> widgetDeviceInfoList) throws java.sql.SQLException {
        // All saves run in one transaction. If any item throws, the whole batch is rolled back; an
        // empty list commits nothing.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (WidgetDeviceInfo widgetDeviceInfo : widgetDeviceInfoList) {
                    // Calls the inherited single-object createOrUpdate, which inserts a row or
                    // updates the existing one with the same id.
                    createOrUpdate(widgetDeviceInfo);
                }
                return null;
            }
        });
    }

    public void deleteDelete(String deviceId) throws java.sql.SQLException {
        DeleteBuilder<WidgetDeviceInfo, Integer> deleteBuilder = deleteBuilder();
        // Removes every row bound to this device, across all widgets and types.
        deleteBuilder.where().eq("deviceDid", deviceId);
        delete(deleteBuilder.prepare());
    }

    public void deleteScene(String sceneId) throws java.sql.SQLException {
        DeleteBuilder<WidgetDeviceInfo, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("sceneID", sceneId);
        delete(deleteBuilder.prepare());
    }

    public void deleteWidget(int appWidgetId) throws java.sql.SQLException {
        DeleteBuilder<WidgetDeviceInfo, Integer> deleteBuilder = deleteBuilder();
        // Removes every row of this widget id, whatever its type.
        deleteBuilder.where().eq("appWidgetId", appWidgetId);
        delete(deleteBuilder.prepare());
    }

    public List<WidgetDeviceInfo> sceneWidgetList(String sceneID, int type) throws java.sql.SQLException {
        QueryBuilder<WidgetDeviceInfo, Integer> queryBuilder = queryBuilder();
        // The bare and() between the two eq clauses joins them, so only rows that match both the
        // scene and the type come back. No match gives an empty list.
        Where<WidgetDeviceInfo, Integer> where = queryBuilder.where();
        where.eq("sceneID", sceneID);
        where.and();
        where.eq("type", type);
        return query(queryBuilder.prepare());
    }

    public List<WidgetDeviceInfo> widgetDeviceList(int appWidgetId) throws java.sql.SQLException {
        QueryBuilder<WidgetDeviceInfo, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("appWidgetId", appWidgetId);
        return query(queryBuilder.prepare());
    }

    public List<WidgetDeviceInfo> widgetList(int type) throws java.sql.SQLException {
        QueryBuilder<WidgetDeviceInfo, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("type", type);
        return query(queryBuilder.prepare());
    }

    /**
     * Second constructor, for callers that supply the connection source and the entity class
     * directly.
     */
    public DBWidgetDeviceDao(ConnectionSource connectionSource, Class<WidgetDeviceInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<WidgetDeviceInfo> widgetDeviceList(String deviceDid, int type) throws java.sql.SQLException {
        QueryBuilder<WidgetDeviceInfo, Integer> queryBuilder = queryBuilder();
        // Same combined filter as sceneWidgetList, here on device DID and type.
        Where<WidgetDeviceInfo, Integer> where = queryBuilder.where();
        where.eq("deviceDid", deviceDid);
        where.and();
        where.eq("type", type);
        return query(queryBuilder.prepare());
    }

}
