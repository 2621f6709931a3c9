/*
 * Local cache for article categories, introductions and detail pages, built on the shared database
 * helper from BaseDBHelper. The static dropTable and init methods manage the five article tables
 * on a given ConnectionSource. Each instance method instead opens a new DAO over getHelper() for
 * just one call. Each instance method catches SQLException and prints its stack trace, so callers
 * get an empty list, null or a silent no-op rather than an exception. Detail rows are keyed by a
 * composite string id that is built the same way on write and on read, so a stored page is found
 * only when the same pair is passed back.
 */
package cn.com.broadlink.unify.libs.data_logic.life.db;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.db.BaseDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleCategoryDao;
import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleDetailInfoDao;
import cn.com.broadlink.unify.libs.data_logic.life.dao.ArticleIntroduceDao;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleProductInfo;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBLifeHelper extends BaseDBHelper {

    public DBLifeHelper(Class<? extends AppDBHelper> clazz) {
        super(clazz);
    }

    /**
     * Drops all five tables with ignoreErrors set to true, so a table that is missing does not
     * stop the others from being dropped. Nothing is recreated here, so init must run before the
     * DAOs are used again.
     */
    public static void dropTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, ArticleCategory.class, true);
        TableUtils.dropTable(connectionSource, ArticleDetailInfo.class, true);
        TableUtils.dropTable(connectionSource, ArticleInfo.class, true);
        TableUtils.dropTable(connectionSource, ArticleIntroduce.class, true);
        TableUtils.dropTable(connectionSource, ArticleProductInfo.class, true);
    }

    /**
     * Creates each table only when it is absent, so calling this on every open keeps the rows
     * already stored.
     */
    public static void init(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, ArticleCategory.class);
        TableUtils.createTableIfNotExists(connectionSource, ArticleDetailInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, ArticleInfo.class);
        TableUtils.createTableIfNotExists(connectionSource, ArticleIntroduce.class);
        TableUtils.createTableIfNotExists(connectionSource, ArticleProductInfo.class);
    }

    /**
     * Removes the cached introductions for one product type; errors are printed and ignored.
     */
    public void deleteArticleIntroduceList(long producttype) {
        try {
            new ArticleIntroduceDao(getHelper()).deleteArticleIntroduceList(producttype);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deletePubArticleIntroduceList() {
        try {
            new ArticleIntroduceDao(getHelper()).deletePublishArticleIntroduceList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty list on failure, so a caller cannot tell a database error from a country
     * with no cached categories.
     */
    public List<ArticleCategory> queryArticleCategory(String country) {
        try {
            return new ArticleCategoryDao(getHelper()).queryCategoryList(country);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * The lookup key is did, an underscore and the article id; for example, did "a1" with
     * article_id 7 gives "a1_7". It matches what updateArticleDetailInfo stored only if did equals
     * that object's getDid(). Returns null both when no row exists and when an error occurs.
     */
    public ArticleDetailInfo queryArticleDetailInfo(String did, long article_id) {
        try {
            return new ArticleDetailInfoDao(getHelper()).queryForId(did + "_" + article_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<ArticleIntroduce> queryArticleIntroduceListByReadNumber(long producttype, long articleid) {
        try {
            return new ArticleIntroduceDao(getHelper()).queryArticleIntroduceListByReadNumber(producttype, articleid);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public List<ArticleIntroduce> queryArticleIntroduceListByReleaseTime(long producttype, long addedtime) {
        try {
            return new ArticleIntroduceDao(getHelper()).queryArticleIntroduceListByReleaseTime(producttype, addedtime);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Published detail pages use the same DAO but are keyed by articleid and addedtime, for
     * example "x9_1000". addedtime must equal the value that was passed to
     * updatePubArticleDetailInfo.
     */
    public ArticleDetailInfo queryPubArticleDetailInfo(String articleid, long addedtime) {
        try {
            return new ArticleDetailInfoDao(getHelper()).queryForId(articleid + "_" + addedtime);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The DAO filters cached published introductions by state and addedtime; an error yields an
     * empty list.
     */
    public List<ArticleIntroduce> queryPublishIntroduceListByState(int state, long addedtime) {
        try {
            return new ArticleIntroduceDao(getHelper()).queryPublishListByState(state, addedtime);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public void updateArticleCategory(List<ArticleCategory> categoryList, String country) {
        try {
            new ArticleCategoryDao(getHelper()).updateProductList(categoryList, country);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the object's id before saving, so any id it already carried is replaced and the
     * caller's instance is changed as a side effect.
     */
    public void updateArticleDetailInfo(ArticleDetailInfo articleDetailInfo, long articleid) {
        try {
            articleDetailInfo.setId(articleDetailInfo.getDid() + "_" + articleid);
            new ArticleDetailInfoDao(getHelper()).updateArticleDetailInfo(articleDetailInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateArticleIntroduceList(long produtType, List<ArticleIntroduce> introduceList) {
        try {
            new ArticleIntroduceDao(getHelper()).updateArticleIntroduceList(produtType, introduceList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateArticleDetailInfo, but the key is built from articleid and addedtime.
     */
    public void updatePubArticleDetailInfo(ArticleDetailInfo articleDetailInfo, long addedtime) {
        try {
            articleDetailInfo.setId(articleDetailInfo.getArticleid() + "_" + addedtime);
            new ArticleDetailInfoDao(getHelper()).updateArticleDetailInfo(articleDetailInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores published introductions through the DAO; unlike updateArticleIntroduceList, it takes
     * no product type.
     */
    public void updatePubArticleIntroduceList(List<ArticleIntroduce> introduceList) {
        try {
            new ArticleIntroduceDao(getHelper()).updatePublishArticleIntroduceList(introduceList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
