/*
 * ORMLite data access for article categories stored per country. Categories are read by country,
 * and updateProductList replaces one country's set inside a transaction: it deletes that country's
 * rows, then inserts or updates each given category tagged with that country.
 */
package cn.com.broadlink.unify.libs.data_logic.life.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ArticleCategoryDao extends BaseDaoImpl<ArticleCategory, Long> {

    public ArticleCategoryDao(AppDBHelper mDBHelper) throws SQLException {
        super(mDBHelper.getConnectionSource(), ArticleCategory.class);
    }

    public ArticleCategoryDao(ConnectionSource connectionSource, Class<ArticleCategory> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    private void deleteCountryCategory(String country) throws SQLException {
        DeleteBuilder<ArticleCategory, Long> builder = deleteBuilder();
        builder.where().eq("country", country);
        delete(builder.prepare());
    }

    /**
     * Loads every row and deletes them one at a time by id, issuing one statement per row.
     */
    public void deleteAll() throws SQLException {
        List<ArticleCategory> articleCategories = queryForAll();
        for (ArticleCategory info : articleCategories) {
            deleteById(info.getId());
        }
    }

    public List<ArticleCategory> queryCategoryList(String country) throws SQLException {
        QueryBuilder<ArticleCategory, Long> builder = queryBuilder();
        builder.where().eq("country", country);
        return query(builder.prepare());
    }

    /**
     * If any step throws, the transaction rolls back and the old categories stay; a null list just
     * clears that country.
     */
    public void updateProductList(final List<ArticleCategory> articleCategoryList, final String country) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                deleteCountryCategory(country);
                if (articleCategoryList != null) {
                    for (ArticleCategory info : articleCategoryList) {
                        // Stamping the country lets queryCategoryList find the row and the next
                        // replace for that country remove it.
                        info.setCountry(country);
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }


}
