/*
 * Stores and queries scene records and their device command items in the local ORMLite database.
 * Static init and dropTable create or remove both tables. Each instance method builds a new DAO
 * over getHelper() and performs one operation. Any SQLException is absorbed by printing it, so
 * callers get an empty list, null or no effect instead of an exception. Scene lists read back are
 * filtered to those whose extend info reports sourceApp().
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.dao.SceneDevItemInfoDao;
import cn.com.broadlink.unify.libs.data_logic.scene.db.dao.SceneInfoDao;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBSceneHelper extends BaseDBHelper {

    public DBSceneHelper(Class<? extends AppDBHelper> helperClass) {
        super(helperClass);
    }

    public static void init(ConnectionSource connectionSource) throws SQLException {
        // Creating only missing tables lets this run on every open without losing existing rows.
        TableUtils.createTableIfNotExists(connectionSource, BLSceneInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, SceneDevItemInfo.class);
    }

    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        // The true flag ignores errors such as a missing table, so dropping works on a partly
        // created schema.
        TableUtils.dropTable(connectionSource, BLSceneInfo.class, true);
        TableUtils.dropTable(connectionSource, SceneDevItemInfo.class, true);
    }

    /**
     * 添加场景列表数据
     */

    public void insterSceneList(String familyId, List<DataSceneInfo> sceneInfoList) {
        try {
            // A failure is only printed; the caller cannot tell whether any row was written.
            new SceneInfoDao(getHelper()).insertSceneList(sceneInfoList, familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询一个场景设备命令列表
     */
    public List<SceneDevItemInfo> sceneDevCmdListList(String sceneId) {
        try {
            // Returns an empty list instead of null on a database error, so callers can iterate
            // without a null check.
            return new SceneDevItemInfoDao(getHelper()).querySceneCmdList(sceneId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 查询场景列表
     */
    public List<BLSceneInfo> sceneInfoList(String familyId) {
        // Starts empty so a failed query yields an empty list rather than null.
        List<BLSceneInfo> sceneList = new ArrayList<>();
        try {
            List<BLSceneInfo> blSceneList = new SceneInfoDao(getHelper()).querySceneList(familyId);

            for (BLSceneInfo sceneInfo : blSceneList) {
                // Only scenes whose extend info reports sourceApp() are returned; other rows stay
                // in the table but are left out of this list.
                if (sceneInfo.getExtendInfo().sourceApp()) {
                    sceneList.add(sceneInfo);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sceneList;
    }

    /**
     * 获取单个场景
     */
    public BLSceneInfo getSceneInfoBySceneId(String sceneId) {

        try {
            // Returns null both when no scene has this ID and when the query fails, so callers
            // cannot tell the two apart.
            return new SceneInfoDao(getHelper()).queryForId(sceneId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除场景列表
     */
    public void deleteSceneList(String familyId) {

        try {
            new SceneInfoDao(getHelper()).deleteFamilyScene(familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单个场景
     */
    public void deleteSceneInfo(String sid) {

        try {
            new SceneInfoDao(getHelper()).deleteScene(sid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有场景
     */
    public void deleteAllScene() {
        try {
            new SceneInfoDao(getHelper()).deleteAllScene();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateScene(String familyId, DataSceneInfo sceneInfo) {

        try {
            new SceneInfoDao(getHelper()).createOrUpdate(sceneInfo, familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that deletes by a list of scene IDs instead of by family ID.
     */
    public void deleteSceneList(List<String> sidList) {

        try {
            new SceneInfoDao(getHelper()).deleteSceneList(sidList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新场景表列表数据
     */
    public void updateSceneList(List<BLSceneInfo> blSceneInfoList) {
        try {
            new SceneInfoDao(getHelper()).updateSceneList(blSceneInfoList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSceneInfo(ArrayList<String> blSceneInfoList) {

        try {
            new SceneInfoDao(getHelper()).deleteScene(blSceneInfoList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSceneName(String sid, String name) {

        try {
            BaseDaoImpl<BLSceneInfo, String> baseDao = new SceneInfoDao(getHelper());

            // The stored row is loaded first so only the friendly name changes and every other
            // column keeps its value; an unknown ID is ignored.
            BLSceneInfo fBLSceneInfo = baseDao.queryForId(sid);
            if (fBLSceneInfo != null) {
                fBLSceneInfo.setFriendlyName(name);
                // Writes the whole row back, keyed by its ID.
                baseDao.createOrUpdate(fBLSceneInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSceneExtend(String sid, String extend) {

        try {
            BaseDaoImpl<BLSceneInfo, String> baseDao = new SceneInfoDao(getHelper());
            // Same read-modify-write as updateSceneName, replacing only the extend field.
            BLSceneInfo fBLSceneInfo = baseDao.queryForId(sid);
            if (fBLSceneInfo != null) {
                fBLSceneInfo.setExtend(extend);
                baseDao.createOrUpdate(fBLSceneInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
