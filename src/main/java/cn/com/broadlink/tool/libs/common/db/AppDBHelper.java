/*
 * Opens the app's ORMLite SQLite database and hands table creation and cleanup to an extension
 * provider taken from BLDBCreateHelper. The schema version is the base 6 plus the provider's
 * dbVersion(), so raising either one triggers onUpgrade. With no provider, no tables are created
 * or dropped.
 */
package cn.com.broadlink.tool.libs.common.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

import android.database.sqlite.SQLiteDatabase;

public class AppDBHelper extends OrmLiteSqliteOpenHelper {
    public static final String DATABASE_NAME = "UnifyApp.db";
    public static final int DATABASE_VERSION = 6;//数据库版本号
    public IDBExtendProvider mIDBExtendProvider;

    public AppDBHelper(Context context) {
        super(context, DATABASE_NAME, null, getDatabaseVersion());
        mIDBExtendProvider = BLDBCreateHelper.getDBExtendProvider();
    }

    /**
     * Static because it runs inside the super() argument list, before any instance field is set;
     * e.g. a provider reporting 3 gives version 9.
     */
    private static int getDatabaseVersion() {
        int databaseVersion;
        if (BLDBCreateHelper.getDBExtendProvider() != null) {
            databaseVersion = DATABASE_VERSION + BLDBCreateHelper.getDBExtendProvider().dbVersion();
        } else {
            databaseVersion = DATABASE_VERSION;
        }
        return databaseVersion;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            if (mIDBExtendProvider != null) {
                mIDBExtendProvider.dbs(connectionSource);
            }
        } catch (SQLException e) {
            // The error is printed and swallowed, so a failed create still leaves the database
            // open, without the provider's tables.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Runs cleanDB before onCreate so the provider can drop old tables before they are created
        // again, and both version numbers are passed on so it can decide what to clear.
        cleanDB(connectionSource, oldVersion, newVersion);
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * 清除数据库中的表
     */
    public void cleanDB(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            if (mIDBExtendProvider != null) {
                mIDBExtendProvider.clearDB(connectionSource, oldVersion, newVersion);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
