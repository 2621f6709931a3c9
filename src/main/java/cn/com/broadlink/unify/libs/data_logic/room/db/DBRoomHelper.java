/*
 * Keeps a local table of room records per family on top of OrmLite. The static init and dropTable
 * create or remove that table for a connection source, and each instance method builds a fresh
 * RoomInfoDao from getHelper() for a single operation. Every SQLException is caught and printed
 * here, so callers never see a failure: reads fall back to an empty list or null, and writes do
 * nothing.
 */
package cn.com.broadlink.unify.libs.data_logic.room.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.dao.RoomInfoDao;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBRoomHelper extends BaseDBHelper {

    public DBRoomHelper(Class<? extends AppDBHelper> helperClass) {
        super(helperClass);
    }

    /**
     * The true flag makes OrmLite ignore errors while dropping, so this also runs when the table
     * does not exist yet.
     */
    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, BLRoomInfo.class, true);
    }

    /**
     * Creates the table only when it is missing, so repeated calls leave existing rows in place.
     */
    public static void init(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, BLRoomInfo.class);
    }

    /**
     * The family id is written into the passed object before saving, so the caller's instance is
     * changed; createOrUpdate inserts a row or overwrites the row with the same room id.
     */
    public void createRoom(BLRoomInfo blRoomInfo, String familyId) {
        try {
            blRoomInfo.setFamilyId(familyId);
            new RoomInfoDao(getHelper()).createOrUpdate(blRoomInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteFamilyRooms(String familyId) {
        try {
            new RoomInfoDao(getHelper()).deleteFamilyRooms(familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRoom(String roomId) {
        try {
            new RoomInfoDao(getHelper()).deleteById(roomId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come back sorted by their order column, ascending; on a database error the caller gets
     * a new empty list rather than null.
     */
    public List<BLRoomInfo> familyRoomList(String familyId) {
        try {
            return new RoomInfoDao(getHelper()).familyRoomList(familyId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Newest first: the DAO sorts by createTime, descending.
     */
    public List<BLRoomInfo> familyRoomListOrderByCreatTime(String familyId) {
        try {
            return new RoomInfoDao(getHelper()).familyRoomListOrderByCreatTime(familyId);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public BLRoomInfo roomInfo(String roomID) {
        try {
            return new RoomInfoDao(getHelper()).queryForId(roomID);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null list is ignored; otherwise the DAO saves all rooms in one transaction, each tagged
     * with familyId.
     */
    public void updateAllRoom(List<BLRoomInfo> roomInfoList, String familyId) {
        if (roomInfoList == null) {
            return;
        }
        try {
            new RoomInfoDao(getHelper()).updateAllRoom(roomInfoList, familyId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateRoomInfo(BLRoomInfo roomInfo) {
        try {
            new RoomInfoDao(getHelper()).createOrUpdate(roomInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each room is deleted by its id through deleteRoom(String), one statement per room with no
     * shared transaction; a failure on one room is printed and the loop goes on with the next.
     */
    public void deleteRoom(List<BLRoomInfo> blRoomInfos) {
        if (blRoomInfos == null) {
            return;
        }
        for (BLRoomInfo blRoomInfo : blRoomInfos) {
            deleteRoom(blRoomInfo.getRoomid());
        }
    }
}
