/*
 * Wraps the family table in calls that never pass SQL errors to the caller. Each instance method
 * builds a new FamilyInfoDao on the helper returned by getHelper() and runs one operation. On
 * SQLException it prints the stack trace and falls back to an empty list, null or no effect. The
 * static init and dropTable methods work on a raw connection source instead and let SQLException
 * through, so schema setup fails loudly while reads and writes fail quietly.
 */
package cn.com.broadlink.unify.libs.data_logic.family.db;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.dao.FamilyInfoDao;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBFamilyHelper extends BaseDBHelper {

    public DBFamilyHelper(Class<? extends AppDBHelper> helperClass) {
        super(helperClass);
    }

    public List<BLFamilyInfo> getFamilyList() {
        try {
            return new FamilyInfoDao(getHelper()).familyList();
        } catch (SQLException e) {
            e.printStackTrace();
            // Callers cannot tell a read failure from an empty table, since both give an empty
            // list.
            return new ArrayList<>();
        }
    }

    public BLFamilyInfo getFamily(String familyId) {
        // Null or empty ids skip the database and fall through to null.
        if (!TextUtils.isEmpty(familyId)) {
            try {
                return new FamilyInfoDao(getHelper()).queryForId(familyId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Null here covers three cases: a blank id, no matching row, or a failed query.
        return null;
    }

    public void updateAllFamilyList(List<BLFamilyInfo> familyList) {
        try {
            new FamilyInfoDao(getHelper()).updateAllFamilyList(familyList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createOrUpdateFamily(BLFamilyInfo familyInfo) {
        try {
            new FamilyInfoDao(getHelper()).createOrUpdate(familyInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void init(ConnectionSource connection) throws SQLException {
        TableUtils.createTableIfNotExists(connection, BLFamilyInfo.class);
    }

    public static void dropTable(ConnectionSource connection) throws SQLException {
        // The true argument lets the drop of a missing table pass without error.
        TableUtils.dropTable(connection, BLFamilyInfo.class, true);
    }

    public void deleteFamily(String familyId) {
        try {
            new FamilyInfoDao(getHelper()).deleteById(familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAllFamilyList() {
        try {
            new FamilyInfoDao(getHelper()).deleteAllFamilyList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
