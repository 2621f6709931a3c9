/*
 * OrmLite DAO for room rows keyed by a string id, adding family-scoped queries and a batch save.
 * The family queries match the "familyId" column and sort by either the "order" column or
 * "createTime". The batch save wraps every write in one transaction.
 */
package cn.com.broadlink.unify.libs.data_logic.room.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class RoomInfoDao extends BaseDaoImpl<BLRoomInfo, String> {

    public RoomInfoDao(ConnectionSource connectionSource, Class<BLRoomInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Reuses the connection source held by the app's database helper.
     */
    public RoomInfoDao(AppDBHelper appDBHelper) throws SQLException {
        super(appDBHelper.getConnectionSource(), BLRoomInfo.class);
    }

    /**
     * Removes every row whose familyId equals the argument with a single prepared DELETE; zero
     * matching rows is not an error.
     */
    public void deleteFamilyRooms(String familyId) throws SQLException {
        DeleteBuilder<BLRoomInfo, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("familyId", familyId);
        this.delete(deleteBuilder.prepare());

    }

    public List<BLRoomInfo> familyRoomList(String familyId) throws SQLException {
        QueryBuilder<BLRoomInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("familyId", familyId);
        queryBuilder.orderBy("order", true);
        return this.query(queryBuilder.prepare());
    }

    public List<BLRoomInfo> familyRoomListOrderByCreatTime(String familyId) throws SQLException {
        QueryBuilder<BLRoomInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("familyId", familyId);
        queryBuilder.orderBy("createTime", false);
        return this.query(queryBuilder.prepare());
    }

    /**
     * All createOrUpdate calls share one transaction, so if any of them throws, the earlier writes
     * in the batch are rolled back and the exception reaches the caller. Each room object in the
     * list has its family id overwritten first.
     */
    public void updateAllRoom(final List<BLRoomInfo> list, final String familyID) throws SQLException {

        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                for (BLRoomInfo roomInfo : list) {
                    roomInfo.setFamilyId(familyID);
                    createOrUpdate(roomInfo);
                }
                return null;
            }
        });
    }
}
