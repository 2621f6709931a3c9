package cn.com.broadlink.unify.libs.data_logic.family;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.data_manager.data.CurtFamilyInfo;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.DBFamilyHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

/**
 * The family the app currently shows. switchFamilyID makes a family current and tells the family
 * switch listeners; familyInfo answers the current family.
 */
public class BLFamilySwitchHelper {

    private static BLFamilyInfo mFamilyInfo;

    static {
        // BLFamilyCacheHelper.curtFamilyInfo() answers from here once this class is loaded.
        BLFamilySwitchMonitor.setFamilyInfoProvider(new BLFamilySwitchMonitor.IFamilyInfoProvider() {
            @Override
            public CurtFamilyInfo curtFamilyInfo() {
                BLFamilyInfo info = familyInfo();
                return info == null ? null : new CurtFamilyInfo(info.getFamilyId(), info.getCountryCode(),
                        info.getProvinceCode(), info.getCityCode());
            }
        });
    }

    /**
     * Makes the family current (kept in memory and as the current family id) and notifies the
     * listeners registered with BLFamilySwitchMonitor.
     */
    public static void switchFamilyID(BLFamilyInfo familyInfo) {
        mFamilyInfo = familyInfo;
        String familyId = familyInfo == null ? null : familyInfo.getFamilyId();
        BLFamilyCacheHelper.setCurtFamilyID(familyId);
        BLFamilySwitchMonitor.switchFamily(familyId);
    }

    /**
     * The current family, re-read from the family table when the cached copy is of another family
     * or missing; null when no family is current or it is not stored.
     */
    public static BLFamilyInfo familyInfo() {
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        if (familyId == null) {
            return mFamilyInfo;
        }
        if (mFamilyInfo == null || !familyId.equals(mFamilyInfo.getFamilyId())) {
            BLFamilyInfo stored = new DBFamilyHelper(AppDBHelper.class).getFamily(familyId);
            if (stored != null) {
                mFamilyInfo = stored;
            }
            return stored;
        }
        return mFamilyInfo;
    }
}
