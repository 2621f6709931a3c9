/*
 * Lazily creates one shared holder of an AreaDataLoader for the country list and forwards load and
 * cache-refresh calls to it. getInstance uses double-checked locking on the volatile mInstance, so
 * only the first caller builds the loader.
 */
package cn.com.broadlink.unify.common;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

/**
 * 国家列表数据对象
 */
public class AppCountryProvider {

    public                  AreaDataLoader  mCountryContentProvider;
    public static volatile AppCountryProvider mInstance;

    public AppCountryProvider() {
        AreaDataLoader.Builder builder = new AreaDataLoader.Builder( );
        // The localized path for the config/i18n/country asset is handed to the builder through
        // setFailedUseFilePath.
        String                      file    = AssetsI18nFileHelper.getInstance( )
                .filePath(   BLAppUtils.getApp( ), "config/i18n/country");
        mCountryContentProvider = builder.setFailedUseFilePath(file).builder( );
    }

    public static AppCountryProvider getInstance() {

        if (mInstance == null) {
            synchronized (AppCountryProvider.class) {
                if (mInstance == null) {
                    mInstance = new AppCountryProvider( );
                }
            }
        }

        return mInstance;
    }


    public void initData(AreaDataLoader.OnCountryDataLoadLister lister) {
        mCountryContentProvider.load(lister);
    }

    public void refreshData(String json) {
        mCountryContentProvider.toCacheData(json);
    }


}
