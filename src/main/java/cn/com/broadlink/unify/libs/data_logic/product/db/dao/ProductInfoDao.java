/*
 * Keeps product descriptions for each language in a local ORMLite table whose ids are Strings.
 * Reads filter on the language column. updateProductInfo replaces the rows of the phone's current
 * language inside one transaction: it deletes them, then writes fresh copies of the given list.
 * Rows of other languages survive an update, while clear drops every row. The two constructors
 * differ only in where the connection source comes from.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductInfoDao extends BaseDaoImpl<BLProductInfo, String> {

    public ProductInfoDao(AppDBHelper appDbHelper) throws SQLException {
        super(appDbHelper.getConnectionSource(), BLProductInfo.class);
    }

    public ProductInfoDao(ConnectionSource connectionSource, Class<BLProductInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Deletes every row, whatever its language, because a DeleteBuilder with no where clause
     * prepares an unconditional delete.
     */
    public void clear() throws SQLException {
        DeleteBuilder<BLProductInfo, String> deleteBuilder = deleteBuilder();
        delete(deleteBuilder.prepare());
    }

    /**
     * Deletes only the rows whose language column equals the argument. updateProductInfo calls
     * this before it writes the new list.
     */
    public void clearProductInfoList(String language) throws SQLException {
        DeleteBuilder<BLProductInfo, String> deleteBuilder = deleteBuilder();
        Where<BLProductInfo, String> where = deleteBuilder.where();
        where.eq("language", language);
        delete(deleteBuilder.prepare());

    }

    /**
     * Matches on language and pid joined by AND. If several rows match, the first one the query
     * returns is kept, and null comes back when none match.
     */
    public BLProductInfo queryProductInfo(String pid, String language) throws SQLException {
        QueryBuilder<BLProductInfo, String> queryBuilder = queryBuilder();
        Where<BLProductInfo, String> where = queryBuilder.where();
        where.eq("language", language);
        where.and();
        where.eq("pid", pid);
        List<BLProductInfo> results = query(queryBuilder.prepare());
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Returns every row of the given language.
     */
    public List<BLProductInfo> queryProductInfoList(String language) throws SQLException {
        QueryBuilder<BLProductInfo, String> queryBuilder = queryBuilder();
        Where<BLProductInfo, String> where = queryBuilder.where();
        where.eq("language", language);
        return query(queryBuilder.prepare());
    }

    /**
     * The delete and the writes share one transaction, so a failing createOrUpdate rolls back and
     * the old rows of that language stay. A null list only clears that language.
     */
    public void updateProductInfo(final List<BLProductInfo> productInfoList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The language comes from the phone setting at call time and not from the list
                // items.
                clearProductInfoList(BLPhoneUtils.getLanguage());
                if (productInfoList != null) {
                    for (BLProductInfo productInfo : productInfoList) {
                        // Each item is copied into a new entity stamped with the current language
                        // instead of being saved itself, so the caller's objects are left
                        // unchanged.
                        BLProductInfo info = new BLProductInfo();
                        info.setLanguage(BLPhoneUtils.getLanguage());
                        info.setPid(productInfo.getPid());
                        info.setName(productInfo.getName());
                        info.setModel(productInfo.getModel());
                        info.setShortcuticon(productInfo.getShortcuticon());
                        info.setMappid(productInfo.getMappid());
                        info.setProfile(productInfo.getProfile());
                        info.setProtocol(productInfo.getProtocol());
                        info.setGroups(productInfo.groupInfo());
                        // createOrUpdate overwrites a row with the same id, so list entries that
                        // share an id leave only the last one written.
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }
}
