/*
 * Stores an article's detail record under a string id and joins in its product and content rows,
 * which the sibling DAOs link through a did column equal to that id. Reads fill both lists after
 * loading the main row; writes save the main row, then replace both lists.
 */
package cn.com.broadlink.unify.libs.data_logic.life.dao;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleProductInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ArticleDetailInfoDao extends BaseDaoImpl<ArticleDetailInfo, String> {
    public ArticleDetailInfoDao(AppDBHelper mDBHelper) throws SQLException {
        super(mDBHelper.getConnectionSource(), ArticleDetailInfo.class);
    }

    public ArticleDetailInfoDao(ConnectionSource connectionSource, Class<ArticleDetailInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public ArticleDetailInfo queryForId(String id) throws SQLException {
        ArticleDetailInfo articleDetailInfo = super.queryForId(id);
        if (articleDetailInfo != null) {
            // Child DAOs are built on the same connection source per call; a missing detail row
            // skips both child queries and null is returned.
            articleDetailInfo.setProducts(new ArticleProductInfoDao(connectionSource, ArticleProductInfo.class).queryProductList(id));
            articleDetailInfo.setContent(new ArticleInfoDao(connectionSource, ArticleInfo.class).queryConnectList(id));
        }
        return articleDetailInfo;
    }

    public void updateArticleDetailInfo(ArticleDetailInfo info) throws SQLException {
        if (info != null) {
            // The main row and the two child lists are written in three separate steps, each list
            // in its own transaction.
            createOrUpdate(info);
            new ArticleProductInfoDao(connectionSource, ArticleProductInfo.class).updateProductList(info);
            new ArticleInfoDao(connectionSource, ArticleInfo.class).updateConnectList(info);
        }
    }
}
