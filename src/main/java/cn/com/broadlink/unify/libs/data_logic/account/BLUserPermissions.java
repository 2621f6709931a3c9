package cn.com.broadlink.unify.libs.data_logic.account;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * What the signed-in user may do: family administration is for the family's master only.
 */
public class BLUserPermissions {

    /**
     * True when the signed-in user is the master of the current family.
     */
    public static boolean isAdmin() {
        return isFamilyAdmin(BLFamilySwitchHelper.familyInfo());
    }

    /**
     * True when the signed-in user is the master of the given family; false for null.
     */
    public static boolean isFamilyAdmin(BLFamilyInfo familyInfo) {
        String userId = BLAccountCacheHelper.userInfo().getUserId();
        return familyInfo != null && userId != null && userId.equals(familyInfo.getMaster());
    }
}
