/*
 * Caches endpoints in three ORMLite tables: endpoint rows tagged with a family id, group member
 * rows linked to their group endpoint through groupDid, and share rows keyed by user id and
 * endpoint id. init must have created the tables before the other methods run, and dropTable
 * removes them. Every method builds its DAOs from the shared helper of getHelper; insert,
 * updateEndpointInfo and updateShareEndpointInfo write inside one transaction, while single-column
 * updates and deletes run as separate statements. Reads go through withGroups, so each returned
 * endpoint carries its group members.
 */
package cn.com.broadlink.unify.libs.data_logic.device.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.dao.EndpointInfoDao;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.ShareEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataShareDeviceList;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The endpoint cache: the family's endpoints, the members of group devices and the endpoints
 * other users share with the signed-in user. Database errors are printed; reads then answer an
 * empty list or null.
 */
public class DBEndpointHelper extends BaseDBHelper {

    public DBEndpointHelper(Class<? extends AppDBHelper> helperClass) {
        super(helperClass);
    }

    /**
     * createTableIfNotExists lets this run on a database that already has some or all of the
     * tables.
     */
    public static void init(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, BLEndpointInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, BLGroupItemInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, ShareEndpointInfo.class);
    }

    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        // The true argument ignores errors, so a table that is already missing does not stop the
        // others from being dropped.
        TableUtils.dropTable(connectionSource, BLEndpointInfo.class, true);
        TableUtils.dropTable(connectionSource, BLGroupItemInfo.class, true);
        TableUtils.dropTable(connectionSource, ShareEndpointInfo.class, true);
    }

    private EndpointInfoDao endpointDao() throws SQLException {
        // A new EndpointInfoDao is built on each call, whereas groupDao and shareDao come from
        // DaoManager, which caches DAOs per connection source and class.
        return new EndpointInfoDao(getHelper());
    }

    private Dao<BLGroupItemInfo, String> groupDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), BLGroupItemInfo.class);
    }

    private Dao<ShareEndpointInfo, String> shareDao() throws SQLException {
        return DaoManager.createDao(getHelper().getConnectionSource(), ShareEndpointInfo.class);
    }

    /**
     * Fills each endpoint's group members from the group table.
     */
    private List<BLEndpointInfo> withGroups(List<BLEndpointInfo> list) throws SQLException {
        Dao<BLGroupItemInfo, String> groupDao = groupDao();
        for (BLEndpointInfo info : list) {
            // One query per endpoint: n endpoints cost n group queries. The members are the rows
            // whose groupDid equals this endpoint's id, copied into a new list that replaces
            // whatever the object held; an empty input list comes back unchanged.
            info.setGroupdevice(new ArrayList<>(groupDao.queryBuilder().where().eq("groupDid", new SelectArg(info.getEndpointId())).query()));
        }
        return list;
    }

    /**
     * Stores the endpoints under the family (rows of the same id are replaced) together with
     * their group members, in one transaction.
     */
    public void insert(final String familyId, final List<BLEndpointInfo> endpointInfoList) {
        // A null list writes nothing and opens no transaction.
        if (endpointInfoList == null) {
            return;
        }
        try {
            final EndpointInfoDao dao = endpointDao();
            final Dao<BLGroupItemInfo, String> groupDao = groupDao();
            // If any write throws, ORMLite rolls the whole transaction back, so no endpoint of the
            // list is left half stored.
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (BLEndpointInfo info : endpointInfoList) {
                        // The family id passed in overwrites any the endpoint carried, and the
                        // caller's objects keep that change.
                        info.setFamilyId(familyId);
                        dao.createOrUpdate(info);
                        writeGroup(groupDao, info);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            // Errors are only printed; the caller is not told the write failed.
            e.printStackTrace();
        }
    }

    private void writeGroup(Dao<BLGroupItemInfo, String> groupDao, BLEndpointInfo info) throws SQLException {
        // Deleting the group's old member rows first means members dropped from the list also
        // leave the table.
        DeleteBuilder<BLGroupItemInfo, String> db = groupDao.deleteBuilder();
        db.where().eq("groupDid", new SelectArg(info.getEndpointId()));
        db.delete();
        if (info.getGroupdevice() != null) {
            for (BLGroupItemInfo item : info.getGroupdevice()) {
                item.setGroupDid(info.getEndpointId());
                // The row id is group id, underscore, member id: group g1 with member e2 gives
                // g1_e2, so a member listed twice in one group keeps one row.
                item.setId(info.getEndpointId() + "_" + item.getEndpointId());
                groupDao.createOrUpdate(item);
            }
        }
    }

    /**
     * The endpoint of that id, or null when it is not cached.
     */
    public BLEndpointInfo endpointInfo(String endpointId) {
        try {
            BLEndpointInfo info = endpointDao().queryForId(endpointId);
            // Wrapping the single endpoint in a list reuses withGroups to load its members.
            if (info != null) {
                List<BLEndpointInfo> one = new ArrayList<>();
                one.add(info);
                withGroups(one);
            }
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<BLEndpointInfo> endpointInfoListForFamily(String familyId) {
        try {
            // On a database error the result is an empty list rather than null.
            return withGroups(endpointDao().listWhere("familyId", familyId));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<BLEndpointInfo> endpointInfoListForRoom(String roomId) {
        try {
            return withGroups(endpointDao().listWhere("roomId", roomId));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The family's endpoints of that product id.
     */
    public List<BLEndpointInfo> endpointInfoListForPid(String familyId, String pid) {
        try {
            return withGroups(endpointDao().listWhere(familyId, "productId", pid));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The family's sub-devices of that gateway.
     */
    public List<BLEndpointInfo> endpointInfoListForGeteway(String gatewayId, String familyId) {
        try {
            return withGroups(endpointDao().listWhere(familyId, "gatewayId", gatewayId));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the endpoint's row and its group members in one transaction, so that it takes the
     * database before the DAOs' locks, as insert does.
     */
    public void updateEndpointInfo(final BLEndpointInfo endpointInfo) {
        try {
            final EndpointInfoDao dao = endpointDao();
            final Dao<BLGroupItemInfo, String> groupDao = groupDao();
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Unlike insert, no family id is set here: the row takes whatever family id
                    // the object already carries.
                    dao.createOrUpdate(endpointInfo);
                    writeGroup(groupDao, endpointInfo);
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one column of the row whose endpointId matches, outside any transaction; column must be
     * a database column name of the endpoint table, and a missing row changes nothing without an
     * error.
     */
    private void updateColumn(String endpointId, String column, Object value) {
        try {
            UpdateBuilder<BLEndpointInfo, String> ub = endpointDao().updateBuilder();
            ub.updateColumnValue(column, new SelectArg(value));
            ub.where().eq("endpointId", new SelectArg(endpointId));
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateEndpointName(String endpointId, String name) {
        updateColumn(endpointId, "friendlyName", name);
    }

    public void updateEndpointRoom(String endpointId, String roomId) {
        updateColumn(endpointId, "roomId", roomId);
    }

    public void updateEndpointGroup(String endpointId, String vGroup) {
        // Only the endpoint row's column changes; the group member table is left as it was.
        updateColumn(endpointId, "vGroup", vGroup);
    }

    /**
     * Stores each endpoint's order and its extend info (which holds the order in the all-devices
     * list) as they are in the list objects.
     */
    public void updateEndpointInfosOrder(List<BLEndpointInfo> endpointInfoList) {
        // Each endpoint costs two separate updates, so n endpoints run 2n statements, and a
        // failure in one leaves the others applied. The list must not be null.
        for (BLEndpointInfo info : endpointInfoList) {
            updateColumn(info.getEndpointId(), "order", info.getOrder());
            updateColumn(info.getEndpointId(), "extend", info.getExtend());
        }
    }

    public void deleteEndpointInfo(String endpointId) {
        try {
            // Removes the endpoint row and the member rows of the group it heads; rows listing it
            // as a member of other groups stay, and deleteGroupDeviceInSideDevice removes those.
            endpointDao().deleteById(endpointId);
            DeleteBuilder<BLGroupItemInfo, String> db = groupDao().deleteBuilder();
            db.where().eq("groupDid", new SelectArg(endpointId));
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every cached endpoint of the family.
     */
    public void deleteEndpointInfos(String familyId) {
        // Reads the family list first and deletes one endpoint at a time; if the read fails it
        // returns an empty list and nothing is deleted.
        for (BLEndpointInfo info : endpointInfoListForFamily(familyId)) {
            deleteEndpointInfo(info.getEndpointId());
        }
    }

    public void deleteAllEndpoints() {
        try {
            // Clears the endpoint and group tables only; the share table keeps its rows.
            TableUtils.clearTable(getHelper().getConnectionSource(), BLEndpointInfo.class);
            TableUtils.clearTable(getHelper().getConnectionSource(), BLGroupItemInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the endpoint from every group device it belongs to.
     */
    public void deleteGroupDeviceInSideDevice(String endpointId) {
        try {
            DeleteBuilder<BLGroupItemInfo, String> db = groupDao().deleteBuilder();
            // Matches the member side, endpointId, not groupDid, so the groups themselves stay.
            db.where().eq("endpointId", new SelectArg(endpointId));
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the user's share entries with the given list from the server; null or empty
     * clears them.
     */
    public void updateShareEndpointInfo(final String userId, final List<DataShareDeviceList.ShareDeviceInfo> shareList) {
        try {
            final Dao<ShareEndpointInfo, String> dao = shareDao();
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The old rows go first so that entries the server no longer lists disappear;
                    // inside the transaction a failed insert also restores them.
                    DeleteBuilder<ShareEndpointInfo, String> db = dao.deleteBuilder();
                    db.where().eq("userId", new SelectArg(userId));
                    db.delete();
                    if (shareList != null) {
                        for (DataShareDeviceList.ShareDeviceInfo share : shareList) {
                            ShareEndpointInfo info = new ShareEndpointInfo();
                            info.setUserId(userId);
                            info.setOwnerUserId(share.getUserid());
                            // The endpoint info must be set before setId, because the id is built
                            // from getEndpointId: user u1 and endpoint e9 give u1_e9. Two entries
                            // for one endpoint leave only the last.
                            info.setEndpointInfo(share.getDevinfo());
                            info.setId(userId + "_" + info.getEndpointId());
                            dao.createOrUpdate(info);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private List<ShareEndpointInfo> shareList(String userId) {
        if (userId == null) {
            // no signed-in user: no shares
            return new ArrayList<>();
        }
        try {
            // On an error the shares read as an empty list, as with a null user.
            return shareDao().queryBuilder().where().eq("userId", new SelectArg(userId)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The share entries of the user, with their owners.
     */
    public List<ShareEndpointInfo> getShareEndpointInfo(String userId) {
        return shareList(userId);
    }

    /**
     * The endpoints shared with the user.
     */
    public List<BLEndpointInfo> getUserShareEndpointInfo(String userId) {
        List<BLEndpointInfo> list = new ArrayList<>();
        // Share rows without endpoint info are skipped.
        for (ShareEndpointInfo info : shareList(userId)) {
            if (info.getEndpointInfo() != null) {
                list.add(info.getEndpointInfo());
            }
        }
        return list;
    }

    /**
     * The endpoints shared with the user that sit under the gateway.
     */
    public List<BLEndpointInfo> getUserShareEndpointInfo(String userId, String gatewayId) {
        List<BLEndpointInfo> list = new ArrayList<>();
        for (BLEndpointInfo info : getUserShareEndpointInfo(userId)) {
            // A null gatewayId matches nothing and gives an empty list.
            if (gatewayId != null && gatewayId.equals(info.getGatewayId())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The user's share entry of the endpoint, or null.
     */
    public ShareEndpointInfo getUserShareEndpointInfoWithShareInfo(String userId, String endpointId) {
        try {
            // Uses the same id form that updateShareEndpointInfo builds, userId_endpointId.
            return shareDao().queryForId(userId + "_" + endpointId);
        } catch (SQLException e) {
            e.printStackTrace();
            // Null here means either no such share or a read error.
            return null;
        }
    }

    public void removeUserShareEndpointInfo(String userId, String endpointId) {
        try {
            // Deleting an id that has no row changes nothing.
            shareDao().deleteById(userId + "_" + endpointId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
