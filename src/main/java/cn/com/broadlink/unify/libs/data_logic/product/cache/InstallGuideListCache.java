/*
 * A string disk cache for the install guide list, built with the "/install_guide" argument and
 * reporting CachePath.INSTALL_GUIDE_LIST_PATH as its file path.
 */
package cn.com.broadlink.unify.libs.data_logic.product.cache;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

public class InstallGuideListCache extends BaseStringDiskCache {

    public InstallGuideListCache() {
        super("/install_guide");
    }

    @Override
    public String getFilePath() {
        return CachePath.INSTALL_GUIDE_LIST_PATH;
    }
}
