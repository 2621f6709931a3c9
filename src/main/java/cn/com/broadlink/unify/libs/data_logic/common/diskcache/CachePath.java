package cn.com.broadlink.unify.libs.data_logic.common.diskcache;

/**
 * File names of the text caches, relative to their cache's folder. A %s is filled with the
 * family or user id the cache belongs to.
 */
public final class CachePath {

    public static final String AREA_DATA_PATH = "area_data.json";
    public static final String TV_CHANNEL_LIST_PATH = "channel_list_%s.json";
    public static final String TV_PROGRAM_LIST_PATH = "program_list_%s.json";
    public static final String TV_COUNTRY_CHANNEL_LIST_PATH = "country_channel_list.json";
    public static final String INSTALL_GUIDE_LIST_PATH = "install_guide_list.json";
    public static final String ARTICLE_EDIT_INFO_PATH = "article_edit_%s.json";

    private CachePath() {
    }
}
