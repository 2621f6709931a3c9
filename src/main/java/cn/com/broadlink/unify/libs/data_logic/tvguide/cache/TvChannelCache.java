/*
 * String disk cache for one family's TV channel list, built with "/tv" for the base cache.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.cache;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

public class TvChannelCache extends BaseStringDiskCache {

    /**
     * getFilePath formats this on every call, so changing it changes the file used.
     */
    public String familyId;

    public TvChannelCache(String familyId) {
        super("/tv");
        this.familyId = familyId;
    }

    @Override
    public String getFilePath() {
        return String.format(CachePath.TV_CHANNEL_LIST_PATH, familyId);
    }
}
