package cn.com.broadlink.unify.app.main.common;

import java.util.List;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;

/**
 * Tells which of the app's servers (R.xml.app_servers) serves a country: the server whose default country is
 * that country, else the server marked default.
 */
public class AppCountrySeversMapper {

    private static final AppCountrySeversMapper INSTANCE = new AppCountrySeversMapper();

    private AppCountrySeversMapper() {
    }

    public static AppCountrySeversMapper getInstance() {
        return INSTANCE;
    }

    /** The server for the country code (as in CountryZipCodeInfo.getCountryCode()). */
    public APPServerInfo serverInfo(String countryCode) {
        List<APPServerInfo> list = AppServiceManager.getInstance().serverList(BLAppUtils.getApp());
        for (APPServerInfo info : list) {
            if (countryCode != null && countryCode.equalsIgnoreCase(info.getDefaultCountryCode())) {
                return info;
            }
        }
        return AppServiceManager.getInstance().defaultServer(BLAppUtils.getApp());
    }
}
