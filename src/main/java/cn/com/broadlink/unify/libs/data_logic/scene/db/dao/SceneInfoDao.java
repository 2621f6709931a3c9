/*
 * Stores scenes with ORMLite and keeps each scene's command items in step through
 * SceneDevItemInfoDao instances built on the same connection source. Writes stamp the family id on
 * the scene and then replace its command list. Deletes remove the scene row and then every command
 * row with its scene id. deleteAllScene, deleteFamilyScene, deleteSceneList, insertSceneList and
 * updateSceneList each wrap their whole loop in one transaction, so a batch is kept or rolled back
 * as a whole. deleteScene(ArrayList) opens no transaction of its own.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SceneInfoDao extends BaseDaoImpl<BLSceneInfo, String> {

    public SceneInfoDao(AppDBHelper appDBHelper) throws SQLException {
        super(appDBHelper.getConnectionSource(), BLSceneInfo.class);
    }

    public SceneInfoDao(ConnectionSource connectionSource, Class<BLSceneInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The passed-in object is changed, since its familyId is set. The scene row is saved outside
     * any transaction, and the command list is then replaced in its own transaction. If that
     * second step fails, the scene row stays saved with its old commands.
     */
    public void createOrUpdate(final DataSceneInfo sceneInfo, String familyId) throws SQLException {
        sceneInfo.setFamilyId(familyId);
        createOrUpdate(sceneInfo);
        SceneDevItemInfoDao sceneCmdInfoDao = new SceneDevItemInfoDao(connectionSource, SceneDevItemInfo.class);
        sceneCmdInfoDao.createOrUpdateSceneCmdList(sceneInfo.getScenedev(), sceneInfo.getSceneId());
    }

    /**
     * Goes through deleteScene for each row, so the command rows of every scene are removed in the
     * same transaction.
     */
    public void deleteAllScene() throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                List<BLSceneInfo> sceneInfoList = queryForAll();
                for (BLSceneInfo sceneInfo : sceneInfoList) {
                    deleteScene(sceneInfo.getSceneId());
                }
                return null;
            }
        });

    }

    /**
     * Only scenes whose familyId matches are removed, together with their command rows.
     */
    public void deleteFamilyScene(final String familyId) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                List<BLSceneInfo> sceneInfoList = querySceneList(familyId);
                for (BLSceneInfo sceneInfo : sceneInfoList) {
                    deleteScene(sceneInfo.getSceneId());
                }
                return null;
            }
        });

    }

    /**
     * An id with no scene row deletes nothing there, but its command rows are still cleared.
     */
    public void deleteScene(String sceneId) throws SQLException {
        deleteById(sceneId);
        new SceneDevItemInfoDao(connectionSource, SceneDevItemInfo.class).deteSceneCmdList(sceneId);
    }

    /**
     * No transaction here, so if one delete throws, scenes handled earlier in the loop stay
     * deleted. A single command DAO is reused for every id.
     */
    public void deleteScene(ArrayList<String> sceneInfoList) throws SQLException {
        SceneDevItemInfoDao deviceCmdInfoDao = new SceneDevItemInfoDao(connectionSource, SceneDevItemInfo.class);
        for (String sceneInfo : sceneInfoList) {
            deleteById(sceneInfo);
            deviceCmdInfoDao.deteSceneCmdList(sceneInfo);
        }
    }

    /**
     * Same per-id steps as deleteScene(String), but all inside one transaction.
     */
    public void deleteSceneList(final List<String> sceneInfoList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                for (String sceneId : sceneInfoList) {
                    deleteScene(sceneId);
                }
                return null;
            }
        });
    }

    public void insertSceneList(final List<DataSceneInfo> sceneInfoList, final String familyId) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Written here rather than through createOrUpdate(sceneInfo, familyId): its command
                // list transaction nested in this one is never ended on Android and keeps the database locked.
                SceneDevItemInfoDao sceneCmdInfoDao = new SceneDevItemInfoDao(connectionSource, SceneDevItemInfo.class);
                for (DataSceneInfo sceneInfo : sceneInfoList) {
                    sceneInfo.setFamilyId(familyId);
                    createOrUpdate(sceneInfo);
                    sceneCmdInfoDao.deteSceneCmdList(sceneInfo.getSceneId());
                    // A null scenedev is treated as an empty list, so after the delete above the
                    // scene ends up with no commands.
                    for (SceneDevItemInfo sceneCmdInfo : sceneInfo.getScenedev() != null ? sceneInfo.getScenedev() : new ArrayList<SceneDevItemInfo>()) {
                        sceneCmdInfo.setSceneId(sceneInfo.getSceneId());
                        sceneCmdInfoDao.createOrUpdate(sceneCmdInfo);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Ascending by "order", giving the family's scenes in display order.
     */
    public List<BLSceneInfo> querySceneList(String familyId) throws SQLException {
        QueryBuilder<BLSceneInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("familyId", familyId);
        queryBuilder.orderBy("order", true);
        return query(queryBuilder.prepare());
    }

    /**
     * Writes only the scene rows; the command lists of these scenes are not touched.
     */
    public void updateSceneList(final List<BLSceneInfo> sceneInfoList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (BLSceneInfo sceneInfo : sceneInfoList) {
                    createOrUpdate(sceneInfo);
                }
                return null;
            }
        });
    }
}
