package cn.com.broadlink.tool.libs.common.db;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Supplies the tables of the app database ({@link AppDBHelper}); registered through
 * {@link BLDBCreateHelper#setDBExtendProvider}.
 */
public interface IDBExtendProvider {

    /** Added to the base database version; raise it when the tables change. */
    int dbVersion();

    /** Creates the provider's tables. */
    void dbs(ConnectionSource connectionSource) throws SQLException;

    /** Drops the provider's tables before they are created again for a new version. */
    void clearDB(ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException;
}
