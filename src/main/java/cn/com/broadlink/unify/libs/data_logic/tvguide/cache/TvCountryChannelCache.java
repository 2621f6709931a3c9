/*
 * String disk cache for the country channel list; it takes no id, so every instance resolves to
 * one fixed path.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.cache;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

public class TvCountryChannelCache extends BaseStringDiskCache {

    public TvCountryChannelCache() {
        super("/tv");
    }

    @Override
    public String getFilePath() {
        return CachePath.TV_COUNTRY_CHANNEL_LIST_PATH;
    }
}
