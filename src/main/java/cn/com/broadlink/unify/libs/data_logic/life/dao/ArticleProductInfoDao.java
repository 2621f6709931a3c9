/*
 * ORMLite access for the products linked to an article through the did column. queryProductList
 * reads one article's products, and updateProductList replaces them in a transaction: it deletes
 * every row with the article's id and then saves each listed product with did set to that id.
 * Unlike the content DAO, no entry is skipped.
 */
package cn.com.broadlink.unify.libs.data_logic.life.dao;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleProductInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ArticleProductInfoDao extends BaseDaoImpl<ArticleProductInfo, Long> {

    public ArticleProductInfoDao(AppDBHelper mDBHelper) throws SQLException {
        super(mDBHelper.getConnectionSource(), ArticleProductInfo.class);
    }

    public ArticleProductInfoDao(ConnectionSource connectionSource, Class<ArticleProductInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Removes all product rows for one article id.
     */
    public void delete(String did) throws SQLException {
        DeleteBuilder<ArticleProductInfo, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("did", did);
        delete(deleteBuilder.prepare());
    }


    public List<ArticleProductInfo> queryProductList(String did) throws SQLException {
        // A null or empty id gives null, not an empty list.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        QueryBuilder<ArticleProductInfo, Long> builder = queryBuilder();
        builder.where().eq("did", did);
        return query(builder.prepare());
    }

    public void updateProductList(final ArticleDetailInfo articleDetailInfo) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Delete runs first so products removed from the article vanish; a failing save
                // rolls the delete back too. A null product list leaves the article with no
                // products.
                delete(articleDetailInfo.getId());
                if (articleDetailInfo.getProducts() != null) {
                    for (ArticleProductInfo info : articleDetailInfo.getProducts()) {

                        info.setDid(articleDetailInfo.getId());
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });

    }
}
