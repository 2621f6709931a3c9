package cn.com.broadlink.tool.libs.common.db;

/**
 * Holds the provider of the app database's tables. Register it before the database is first
 * opened.
 */
public final class BLDBCreateHelper {

    private static IDBExtendProvider sDBExtendProvider;

    private BLDBCreateHelper() {
    }

    public static void setDBExtendProvider(IDBExtendProvider provider) {
        sDBExtendProvider = provider;
    }

    /** The registered provider, or null. */
    public static IDBExtendProvider getDBExtendProvider() {
        return sDBExtendProvider;
    }
}
