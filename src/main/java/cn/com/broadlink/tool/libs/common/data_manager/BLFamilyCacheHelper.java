/*
 * Holds the current family id in a static field set by setCurtFamilyID, and fetches the current
 * family's details through the provider registered with BLFamilySwitchMonitor. With no provider,
 * curtFamilyInfo() returns null and getFamilyCountryCode() returns an empty string.
 */
package cn.com.broadlink.tool.libs.common.data_manager;

import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;

public class BLFamilyCacheHelper {
    public static String mFamilyID;

    public static void setCurtFamilyID(String familyId) {
        mFamilyID = familyId;
    }

    public static CurtFamilyInfo curtFamilyInfo() {
        if (BLFamilySwitchMonitor.getFamilyInfoProvider() != null) {
            return BLFamilySwitchMonitor.getFamilyInfoProvider().curtFamilyInfo();
        } else {
            return null;
        }
    }

    public static String curtFamilyID() {
        return mFamilyID;
    }

    public static String getFamilyCountryCode() {
        CurtFamilyInfo info = curtFamilyInfo();
        if (info != null) {
            return info.getCountryCode();
        } else {
            return "";
        }
    }

}
