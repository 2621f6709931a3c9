/*
 * ORMLite access for an article's content elements, each row linked to its article by the did
 * column. queryConnectList reads one article's elements, and updateConnectList replaces them in a
 * transaction: it deletes all rows with the article's id, then saves only elements carrying text,
 * an image or a video.
 */
package cn.com.broadlink.unify.libs.data_logic.life.dao;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ArticleInfoDao extends BaseDaoImpl<ArticleInfo, Long> {

    public ArticleInfoDao(AppDBHelper mDBHelper) throws SQLException {
        super(mDBHelper.getConnectionSource(), ArticleInfo.class);
    }

    public ArticleInfoDao(ConnectionSource connectionSource, Class<ArticleInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Overload of delete taking the article id; removes every content row linked to it.
     */
    public void delete(String did) throws SQLException {
        DeleteBuilder<ArticleInfo, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("did", did);
        delete(deleteBuilder.prepare());
    }


    public List<ArticleInfo> queryConnectList(String did) throws SQLException {
        // A null or empty id returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        QueryBuilder<ArticleInfo, Long> builder = queryBuilder();
        builder.where().eq("did", did);
        return query(builder.prepare());
    }

    public void updateConnectList(final ArticleDetailInfo articleDetailInfo) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Deleting first makes elements dropped from the article disappear; the
                // transaction rolls this delete back if a later save fails.
                delete(articleDetailInfo.getId());
                if (articleDetailInfo.getContent() != null) {
                    for (ArticleInfo info : articleDetailInfo.getContent()) {
                        // Skip elements without text, image or video
                        if (TextUtils.isEmpty(info.getContent()) && TextUtils.isEmpty(info.getImage()) && TextUtils.isEmpty(info.getVideo())) {
                            continue;
                        }
                        // Linking each kept element to the article is what lets queryConnectList
                        // find it again.
                        info.setDid(articleDetailInfo.getId());
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });

    }
}
