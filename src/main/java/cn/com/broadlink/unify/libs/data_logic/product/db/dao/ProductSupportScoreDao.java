/*
 * Keeps the local set of products that support scoring, keyed by pid. update replaces the whole
 * table in one transaction, and isSupported checks membership by primary key.
 */
package cn.com.broadlink.unify.libs.data_logic.product.db.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.ProductSupportScore;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductSupportScoreDao extends BaseDaoImpl<ProductSupportScore, String> {

    public ProductSupportScoreDao(AppDBHelper appDbHelper) throws SQLException {
        super(appDbHelper.getConnectionSource(), ProductSupportScore.class);
    }

    public ProductSupportScoreDao(ConnectionSource connectionSource, Class<ProductSupportScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Removes all rows; no where clause is set.
     */
    public void clear() throws SQLException{
        DeleteBuilder<ProductSupportScore, String> deleteBuilder = deleteBuilder();
        delete(deleteBuilder.prepare());
    }

    /**
     * True only when a row with this pid exists; the row's other columns are not looked at. After
     * an update with a null or empty list, every pid reports false.
     */
    public boolean isSupported(String pid) throws SQLException{
        if(queryForId(pid) == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Clear and refill share one transaction, so a failure rolls back to the previous table.
     * Duplicate pids keep the last entry written.
     */
    public void update(final List<ProductSupportScore> productInfoList) throws SQLException{
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                clear();
                if(productInfoList != null){
                    for(ProductSupportScore info : productInfoList){
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }
}
