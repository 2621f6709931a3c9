/*
 * String disk cache for one family's program list; getFilePath formats TV_PROGRAM_LIST_PATH with
 * familyId on each call, so each family id maps to its own file.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.cache;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

public class TvProgramCache extends BaseStringDiskCache {

    public String familyId;

    public TvProgramCache(String familyId) {
        super("/tv");
        this.familyId = familyId;
    }

    @Override
    public String getFilePath() {
        return String.format(CachePath.TV_PROGRAM_LIST_PATH, familyId);
    }
}
