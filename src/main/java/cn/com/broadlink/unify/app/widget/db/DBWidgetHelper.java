/*
 * Widget-table access layer. The static init and dropTable methods create or remove the
 * WidgetDeviceInfo table on a given connection source. The instance methods wrap DBWidgetDeviceDao
 * deletes, saves and queries by widget id, device DID, scene id or type. The list save is one
 * transaction, while the array delete runs one statement per id. The typed query methods pass a
 * fixed type value through to the type column.
 */
package cn.com.broadlink.unify.app.widget.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;


import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to the widget table. Every call builds a new DAO from getHelper(). Write errors
 * are only printed, and query errors give an empty list.
 */
public class DBWidgetHelper extends BaseDBHelper {

    public static volatile DBWidgetHelper mInstance;

    public static void init(ConnectionSource connectionSource) throws java.sql.SQLException {
        // A new entity class must be added both here and in dropTable, because the two arrays are
        // separate.
        final Class[] tables = {
                WidgetDeviceInfo.class,
        };
        for (Class table : tables) {
            // Existing tables are left as they are, so repeated calls keep their rows.
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
    }
    public static void dropTable(ConnectionSource connectionSource) throws java.sql.SQLException {
        final Class[] tables = {
                WidgetDeviceInfo.class,
        };
        for (Class table : tables) {
            // The true flag ignores errors, for example when the table does not exist, so every
            // listed table is attempted.
            TableUtils.dropTable(connectionSource, table, true);
        }
    }

    public DBWidgetHelper(Class<? extends AppDBHelper> helperClassProvider) {
        super(helperClassProvider);
    }

    public static DBWidgetHelper getInstance() {
        if (mInstance == null) {
            synchronized (DBWidgetHelper.class) {
                if (mInstance == null) {
                    // The singleton always uses AppDBHelper as its helper class. Helpers built
                    // through DBWidgetHelper_Factory are separate objects from this one.
                    mInstance = new DBWidgetHelper(AppDBHelper.class);
                }
            }
        }
        return mInstance;
    }

    public void deleteDelete(String deviceId) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            widgetDeviceDao.deleteDelete(deviceId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteScene(String sceneId) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            widgetDeviceDao.deleteScene(sceneId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteWidget(int[] appWidgetId) {
        for (int deleteWidgetId : appWidgetId) {
            // Each id gets its own DAO and delete. A failure on one id is printed and the loop
            // continues with the next.
            deleteWidget(deleteWidgetId);
        }
    }

    public void installWidgetDevice(WidgetDeviceInfo widgetDeviceInfo) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Inherited ORMLite createOrUpdate: it inserts when no row has this id and updates the
            // row otherwise.
            widgetDeviceDao.createOrUpdate(widgetDeviceInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void installWidgetDeviceList(List<WidgetDeviceInfo> widgetDeviceInfoList) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Goes through the DAO's transactional list overload, so a failure stores none of the
            // list.
            widgetDeviceDao.createOrUpdate(widgetDeviceInfoList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<WidgetDeviceInfo> querySensorWidget() {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Selects rows whose type column is 0. The other typed queries use 1, 2 and 3 in the
            // same way.
            return widgetDeviceDao.widgetList(0);
        } catch (SQLException e) {
            // On error an empty list is returned in place of the query result.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<WidgetDeviceInfo> querySingDeviceWidget() {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            return widgetDeviceDao.widgetList(1);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<WidgetDeviceInfo> sceneWidgetList(String sceneID) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Combines the scene id with type 2, so rows for that scene with any other type are
            // excluded.
            return widgetDeviceDao.sceneWidgetList(sceneID, 2);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<WidgetDeviceInfo> weatherWidgetList() {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            return widgetDeviceDao.widgetList(3);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<WidgetDeviceInfo> widgetDeviceList(int appId) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Returns every row of one widget, whatever its type.
            return widgetDeviceDao.widgetDeviceList(appId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void deleteWidget(int appWidgeId) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Removes all rows of this widget id. The int[] overload calls this once per id.
            widgetDeviceDao.deleteWidget(appWidgeId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<WidgetDeviceInfo> widgetDeviceList(String deviceDid, int widgetType) {
        try {
            DBWidgetDeviceDao widgetDeviceDao = new DBWidgetDeviceDao(getHelper());
            // Filters on both the DID and the caller's type, unlike the fixed-type queries above.
            return widgetDeviceDao.widgetDeviceList(deviceDid, widgetType);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
