/*
 * Routes a shortcut launch from a family id and a device id to a screen. `init` first checks local
 * login, then looks the ids up in the local family database and the endpoint data. It tells the
 * view to open the family main page or the device main page, or reports an invalid family or
 * device. Opening a device first makes its family the current one and reloads
 * `HomeFamilyDataModel`, so the device page starts in that family. `init` calls `getMvpView`
 * without checking `isViewAttached`, so a view must be attached first.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.text.TextUtils;

import cn.com.broadlink.unify.app.device.view.IDeviceShortcutMvpView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;

public class DeviceShortcutPresenter extends IBasePresenter<IDeviceShortcutMvpView> {
    public BLEndpointDataManager mEndpointDataManager;
    public BLFamilyDataManager   mFamilyDataManager;
    /**
     * Built here rather than passed to the constructor, unlike the two data managers.
     */
    public BLAccountService      mBLAccountService = new BLAccountService();

    public DeviceShortcutPresenter(BLFamilyDataManager familyDataManager,
                                   BLEndpointDataManager endpointDataManager) {
        mFamilyDataManager = familyDataManager;
        mEndpointDataManager = endpointDataManager;
    }

    /**
     * Returns the endpoint only when both the family and the endpoint are found. Both lookups
     * finish before anything changes, so a missing family or device leaves the current family as
     * it was. On success it switches the current family and then reloads `HomeFamilyDataModel`, in
     * that order.
     */
    private BLEndpointInfo initDBFamilyDeviceInfo(String familyId, String deviceId) {
        BLFamilyInfo blFamilyInfo = mFamilyDataManager.getFamilyDBHelper().getFamily(familyId);
        BLEndpointInfo blEndpointInfo = mEndpointDataManager.endpointInfo(deviceId);
        if (blFamilyInfo == null || blEndpointInfo == null) {
            return null;
        }

        BLFamilySwitchHelper.switchFamilyID(blFamilyInfo);
        HomeFamilyDataModel.getInstance().initFamilyData();

        return blEndpointInfo;
    }

    /**
     * Lookup only; unlike the device path, this does not switch the current family or reload
     * family data.
     */
    private BLFamilyInfo initDBFamilyInfo(String familyId) {
        return mFamilyDataManager.getFamilyDBHelper().getFamily(familyId);
    }

    public void init(String familyId, String deviceId) {
        // Checked before the ids, so a logged-out user gets `notLogin` even when both ids are
        // empty.
        if (!mBLAccountService.localLogin()) {
            getMvpView().notLogin();
            return;
        }
        // Cases, for example: family "f1" with device "" leads to `toMainPage` or `invalidFamily`;
        // "f1" with "d1" leads to `toDeviceMainPage` or `invalidDevice`; family "" with any device
        // reaches the last branch.
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(familyId)) {
            BLFamilyInfo blFamilyInfo = initDBFamilyInfo(familyId);
            if (blFamilyInfo != null) {
                getMvpView().toMainPage(blFamilyInfo);
            } else {
                getMvpView().invalidFamily();
            }
        } else if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(familyId)) {
            BLEndpointInfo blEndpointInfo = initDBFamilyDeviceInfo(familyId, deviceId);
            if (blEndpointInfo != null) {
                getMvpView().toDeviceMainPage(blEndpointInfo);
            } else {
                getMvpView().invalidDevice();
            }
        } else {
            getMvpView().invalidDevice();
        }
    }
}
