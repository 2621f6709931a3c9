/*
 * ORMLite data access for family records keyed by a String id. Reads come back newest-first by
 * createTime. Writes that touch several rows run inside TransactionManager.callInTransaction, so
 * an exception in the callable rolls the whole batch back. updateAllFamilyList makes the table
 * mirror a given list: it finds stale rows by id comparison and removes them, then inserts or
 * updates every listed family.
 */
package cn.com.broadlink.unify.libs.data_logic.family.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FamilyInfoDao extends BaseDaoImpl<BLFamilyInfo, String> {

    public FamilyInfoDao(AppDBHelper appDBHelper) throws SQLException {
        super(appDBHelper.getConnectionSource(), BLFamilyInfo.class);
    }

    public FamilyInfoDao(ConnectionSource connectionSource, Class<BLFamilyInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<BLFamilyInfo> familyList() throws SQLException {
        QueryBuilder<BLFamilyInfo, String> qb = queryBuilder();
        // Passing false sorts in descending order, so the most recently created family comes
        // first.
        qb.orderBy("createTime", false);
        return query(qb.prepare());
    }

    public void updateAllFamilyList(final List<BLFamilyInfo> familyList) throws SQLException {

        // Deletions and upserts commit or fail together as one unit.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Deleted here rather than through deleteAllFamilyList: a transaction nested in this
                // one is never ended on Android and keeps the database locked for other threads.
                for (BLFamilyInfo data : checkDBDeleteList(familyList)) {
                    deleteById(data.getFamilyId());
                }
                // This runs after the deletions. For example, stored A, B, C and given B, D
                // removes A and C, then updates B and inserts D, leaving exactly B and D.
                for (BLFamilyInfo data : familyList) {
                    createOrUpdate(data);
                }
                return null;
            }
        });
    }

    public void deleteAllFamilyList(final List<BLFamilyInfo> deleteList) throws SQLException {
        // An empty list opens no transaction at all.
        if (!deleteList.isEmpty()) {
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (BLFamilyInfo data : deleteList) {
                        deleteById(data.getFamilyId());
                    }
                    return null;
                }
            });
        }
    }

    public void deleteAllFamilyList() throws SQLException {

        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Loads every row first, then deletes each one by its id within the same
                // transaction.
                for (BLFamilyInfo data : queryForAll()) {
                    deleteById(data.getFamilyId());
                }
                return null;
            }
        });
    }

    // Stored families whose id is not present in the given list
    private List<BLFamilyInfo> checkDBDeleteList(List<BLFamilyInfo> updateList) throws SQLException {
        List<BLFamilyInfo> deleteList = new ArrayList<>();
        // The nested scan makes stored rows times given rows comparisons. A stored row survives
        // only if some given family has an equal id.
        for (BLFamilyInfo data : queryForAll()) {
            boolean isInData = false;
            for (BLFamilyInfo insertData : updateList) {
                if (insertData.getFamilyId().equals(data.getFamilyId())) {
                    isInData = true;
                    break;
                }
            }
            if (!isInData) {
                deleteList.add(data);
            }
        }
        return deleteList;
    }
}
