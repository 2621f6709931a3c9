package cn.com.broadlink.unify.libs.data_logic.common.country;

import cn.com.broadlink.unify.libs.data_logic.common.diskcache.BaseStringDiskCache;
import cn.com.broadlink.unify.libs.data_logic.common.diskcache.CachePath;

/**
 * Keeps the raw area data text (the country/province/city JSON from the cloud) in a file of the
 * app's cache folder.
 */
public class AreaDiskCacher extends BaseStringDiskCache implements IAreaDataCache<String> {

    public AreaDiskCacher() {
        super("/area");
    }

    @Override
    public String getFilePath() {
        return CachePath.AREA_DATA_PATH;
    }

    @Override
    public String get() {
        return getData();
    }

    @Override
    public void set(String data) {
        saveData(data);
    }
}
