/*
 * Keeps the local copy of product scores, keyed by pid. update replaces the whole table with the
 * given list in one transaction, and clear empties it.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductScore;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductScoreDao extends BaseDaoImpl<ProductScore, String> {

    public ProductScoreDao(AppDBHelper appDbHelper) throws SQLException {
        super(appDbHelper.getConnectionSource(), ProductScore.class);
    }

    public ProductScoreDao(ConnectionSource connectionSource, Class<ProductScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Unconditional delete of every score row.
     */
    public void clear() throws SQLException{
        DeleteBuilder<ProductScore, String> deleteBuilder = deleteBuilder();
        delete(deleteBuilder.prepare());
    }

    /**
     * Clear and refill run in one transaction, so a failure midway rolls back to the previous
     * rows. A null or empty list leaves the table empty, and entries with the same pid collapse to
     * the last one.
     */
    public void update(final List<ProductScore> productInfoList) throws SQLException{
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                clear();
                if(productInfoList != null){
                    for(ProductScore info : productInfoList){
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }
}
