/*
 * Keeps app-wide server and display settings in preferences through BLPreferencesUtils, reached
 * through a lazily created singleton from info(). The host, default host, country code and
 * first-language-detection flag use fixed keys, while group visibility is stored per user and the
 * account host per host string. File-library and VT hosts are not stored here but are read from
 * AppServiceManager's server info on each call.
 */
package cn.com.broadlink.unify.app.main.common;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;

public class APPSettingConfig {

    public static volatile APPSettingConfig mInstance;

    /**
     * Double-checked locking on the class, with a volatile field, creates one instance even when
     * threads race on the first call.
     */
    public static APPSettingConfig info() {
        if (null == mInstance) {
            synchronized (APPSettingConfig.class) {
                if (null == mInstance) {
                    mInstance = new APPSettingConfig();
                }
            }
        }

        return mInstance;
    }

    /**
     * Writes the current host and then the country code as two separate preference puts.
     */
    public void commmint(String host, String defaulthost, String countryCode) {
        setHost(host);
        setCountryCode(countryCode);
    }

    public boolean isGroupShow(){
        // The key is GROUP_SHOW_SETTING plus the user id, e.g. user "42" reads
        // "GROUP_SHOW_SETTING_42". It defaults to false and depends on userInfo() returning an
        // object.
        return  BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), GROUP_SHOW_SETTING + BLAccountCacheHelper.userInfo().getUserId(), false);
    }

    public void setGroupShow(boolean isGroupShow){
        BLPreferencesUtils.putBoolean(BLAppUtils.getApp(),GROUP_SHOW_SETTING+BLAccountCacheHelper.userInfo().getUserId(),isGroupShow);
    }

    public String getAccountHost(String host) {
        // The key is the host followed by ACCOUNT_HOST, e.g. host "h1" gives "h1ACCOUNT_HOST", so
        // each host keeps its own account host.
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), host + ACCOUNT_HOST);
    }


    public void setAccountHost(String host, String accountHost) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), host + ACCOUNT_HOST, accountHost);
    }

    public String getFileLibHost() {
        return AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getFileLibHost();
    }

    public String getVTHost() {
        return AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getVtProxyHost();
    }

    public String getDefaultHost() {
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), FIRST_DEFAULT_HOST);
    }

    public void setDefaultHost(String host) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), FIRST_DEFAULT_HOST, host);
    }

    public String getHost() {
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), CURRENT_USE_HOST);
    }

    public void setHost(String host) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), CURRENT_USE_HOST, host);
    }

    public String getCountryCode() {
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), SERVER_COUNTRY_CODE);
    }

    public void setCountryCode(String countryCode) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), SERVER_COUNTRY_CODE, countryCode);
    }

    public static final String GROUP_SHOW_SETTING = "GROUP_SHOW_SETTING_";

    public static final String ACCOUNT_HOST            = "ACCOUNT_HOST";
    public static final String FIRST_DEFAULT_HOST      = "FIRST_DEFAULT_HOST";
    public static final String CURRENT_USE_HOST        = "CURRENT_USE_HOST_NEW";
    public static final String SERVER_COUNTRY_CODE     = "SERVER_COUNTRY_CODE";

    public static final String APP_LANGUAGE_USE = "I18N_APP_LANGUAGE_FIRST_DETECTION";

    public boolean isFirstDetection() {
        // Reads true until setFirstDetectioned has stored false.
        return BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), APP_LANGUAGE_USE, true);
    }

    public void setFirstDetectioned() {
        BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), APP_LANGUAGE_USE, false);
    }

}
