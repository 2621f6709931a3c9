/*
 * Stores a scene's command items with ORMLite, keyed by scene id. Rows are read back in ascending
 * "order" and deleted by matching sceneId. createOrUpdateSceneCmdList replaces a scene's whole
 * list by deleting before writing, so items left out of the new list do not survive.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class SceneDevItemInfoDao extends BaseDaoImpl<SceneDevItemInfo, String> {

    public SceneDevItemInfoDao(AppDBHelper appDBHelper) throws SQLException {
        super(appDBHelper.getConnectionSource(), SceneDevItemInfo.class);
    }

    public SceneDevItemInfoDao(ConnectionSource connectionSource, Class<SceneDevItemInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Delete and re-insert run in one transaction, so an exception rolls both back and the old
     * list stays. A null cmdList leaves the scene with no items. Each item's sceneId is
     * overwritten with the given id before saving.
     */
    public void createOrUpdateSceneCmdList(final List<SceneDevItemInfo> cmdList, final String sceneId) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                deteSceneCmdList(sceneId);
                if (cmdList != null) {
                    for (SceneDevItemInfo sceneCmdInfo : cmdList) {
                        sceneCmdInfo.setSceneId(sceneId);
                        createOrUpdate(sceneCmdInfo);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Removes every row whose sceneId column equals sceneId. No matching rows is not an error.
     */
    public void deteSceneCmdList(String sceneId) throws SQLException {
        DeleteBuilder<SceneDevItemInfo, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("sceneId", sceneId);
        delete(deleteBuilder.prepare());
    }

    public List<SceneDevItemInfo> querySceneCmdList(String sceneId) throws SQLException {
        QueryBuilder<SceneDevItemInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("sceneId", sceneId);
        // Ascending, so the lowest order value is first in the returned list.
        queryBuilder.orderBy("order", true);
        return query(queryBuilder.prepare());
    }


}
