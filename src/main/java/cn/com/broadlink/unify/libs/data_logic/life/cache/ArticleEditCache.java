/*
 * Disk cache of string data under "/article", whose file path comes from formatting
 * CachePath.ARTICLE_EDIT_INFO_PATH with the given user id.
 */
package cn.com.broadlink.unify.libs.data_logic.life.cache;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

public class ArticleEditCache extends BaseStringDiskCache {

    public String mUserId;

    public ArticleEditCache(String lastLoginId) {
        super("/article");
        mUserId = lastLoginId;
    }

    @Override
    public String getFilePath() {
        // mUserId is read on each call, so changing the public field after construction changes
        // the path.
        return String.format(CachePath.ARTICLE_EDIT_INFO_PATH, mUserId);
    }
}
