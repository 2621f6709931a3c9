/*
 * ORMLite store of article summaries serving two kinds of list in one table. Per-product-type rows
 * use ids of the form did_producttype, so one article can appear once per type; published rows use
 * the articleid as id and are matched by a non-empty articleid. Queries return the most-read or
 * newest rows first, capped by a limit, and the update methods only insert or update inside a
 * transaction without removing rows.
 */
package cn.com.broadlink.unify.libs.data_logic.life.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ArticleIntroduceDao extends BaseDaoImpl<ArticleIntroduce, String> {

    public ArticleIntroduceDao(AppDBHelper mDBHelper) throws SQLException {
        super(mDBHelper.getConnectionSource(), ArticleIntroduce.class);
    }

    public ArticleIntroduceDao(ConnectionSource connectionSource, Class<ArticleIntroduce> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Most-read first: descending readnumber, at most limit rows of the given product type.
     */
    public List<ArticleIntroduce> queryArticleIntroduceListByReadNumber(long producttype, long limit) throws SQLException {
        QueryBuilder<ArticleIntroduce, String> builder = queryBuilder();
        builder.where().eq("producttype", producttype);
        builder.orderBy("readnumber", false);
        builder.limit(limit);
        return query(builder.prepare());
    }

    /**
     * Same as above but newest first, by descending addedtime.
     */
    public List<ArticleIntroduce> queryArticleIntroduceListByReleaseTime(long producttype, long limit) throws SQLException {
        QueryBuilder<ArticleIntroduce, String> builder = queryBuilder();
        builder.where().eq("producttype", producttype);
        builder.orderBy("addedtime", false);
        builder.limit(limit);
        return query(builder.prepare());
    }

    /**
     * State 0 selects states 1, 3 and 4 together; each of those three filters to itself; any other
     * value applies no state filter. Example: state 3 gives articleid <> '' AND state = 3, newest
     * updatetime first.
     */
    public List<ArticleIntroduce> queryPublishListByState(int state, long limit) throws SQLException {
        QueryBuilder<ArticleIntroduce, String> builder = queryBuilder();
        Where<ArticleIntroduce, String> where = builder.where();
        where.ne("articleid", "");
        if (state == 0) {
            where.and().in("state", 1, 3, 4);
        }
        if (state == 1 || state == 3 || state == 4) {
            where.and().eq("state", state);
        }
        builder.orderBy("updatetime", false);
        builder.limit(limit);
        return query(builder.prepare());
    }
    /**
     * updateArticleIntroduceList never deletes, so old rows of a product type remain unless this
     * is called.
     */
    public void deleteArticleIntroduceList(long producttype) throws SQLException {
        DeleteBuilder<ArticleIntroduce, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("producttype", producttype);
        delete(deleteBuilder.prepare());

    }

    /**
     * Matches only rows whose articleid is not the empty string. Rows where it is null are not
     * matched by SQL comparison.
     */
    public void deletePublishArticleIntroduceList() throws SQLException {
        DeleteBuilder<ArticleIntroduce, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().ne("articleid", "");
        delete(deleteBuilder.prepare());
    }

    public void updatePublishArticleIntroduceList(final List<ArticleIntroduce> articleIntroduceList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                if (articleIntroduceList != null) {
                    for (ArticleIntroduce info : articleIntroduceList) {
                        // Keying by articleid makes a re-saved article overwrite its earlier row
                        // instead of adding another.
                        info.setId(info.getArticleid());
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }

    public void updateArticleIntroduceList(final long producttype, final List<ArticleIntroduce> articleIntroduceList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                if (articleIntroduceList != null) {
                    for (ArticleIntroduce info : articleIntroduceList) {
                        // Stamping the type lets the producttype queries and delete find these
                        // rows.
                        info.setProducttype(producttype);
                        // Example: did "a1" with producttype 5 gets id "a1_5"; a null did gives
                        // "null_5".
                        info.setId(info.getDid() + "_" + producttype);
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }
}
