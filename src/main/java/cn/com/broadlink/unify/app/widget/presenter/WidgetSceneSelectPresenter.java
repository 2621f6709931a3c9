/*
 * Loads the families stored in the local family database, picks the current one and fetches its
 * scenes for a widget scene-selection view. initFamilyData refills the family list and hands the
 * chosen family to switchFamilyData. switchFamilyData records it in mCurtFamily, tells the view,
 * announces the switch through BLFamilySwitchMonitor and starts a download through
 * AFamilyDataLoadHelper. When the download succeeds, the scene list is refilled from the scene
 * manager's cache and passed to the view; when it fails, the view gets null.
 */
package cn.com.broadlink.unify.app.widget.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.app.widget.view.IWidgetSelectSceneMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import java.util.ArrayList;
import java.util.List;

public class WidgetSceneSelectPresenter extends IBasePresenter<IWidgetSelectSceneMvpView> {

    /**
     * Preference key whose stored value is compared with each family's getFamilyId to restore the
     * earlier choice.
     */
    public static final String KEY_FAMILY_ID     = "KEY_FAMILY_ID";

    public BLFamilyDataManager mFamilyDataManager;
    public BLSceneDataManager  mSceneDataManager;
    public AFamilyDataLoadHelper mAFamilyDataLoadHelper;
    /**
     * Both lists are cleared and refilled in place, never reassigned, so lists returned by the
     * getters keep reflecting later loads.
     */
    public List<BLFamilyInfo>    mBLFamilyList = new ArrayList<>();
    public List<BLSceneInfo>     mSceneList    = new ArrayList<>();
    public BLFamilyInfo          mCurtFamily;

    public WidgetSceneSelectPresenter(BLFamilyDataManager familyDataManager,
                                      BLRoomDataManager roomDataManager,
                                      BLEndpointDataManager endpointDataManager,
                                      BLSceneDataManager sceneDataManager,
                                      BLIFTTTManager ifttdManager) {
        this.mFamilyDataManager = familyDataManager;
        this.mSceneDataManager = sceneDataManager;
        // The room, endpoint and IFTTT managers are only passed to the helper; the presenter keeps
        // just the family and scene managers.
        mAFamilyDataLoadHelper = new AFamilyDataLoadHelper(endpointDataManager, roomDataManager,
            sceneDataManager, ifttdManager);
    }

    public BLFamilyInfo getCurtFamily() {
        return mCurtFamily;
    }

    public List<BLFamilyInfo> getFamilyList() {
        return mBLFamilyList;
    }

    public List<BLSceneInfo> getSceneList() {
        return mSceneList;
    }

    /**
     * 加载家庭数据
     */
    public void initFamilyData() {
        // The family list comes from the local database only; no network call happens here.
        List<BLFamilyInfo> list = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        mBLFamilyList.clear();
        mBLFamilyList.addAll(list);
        // With no families, nothing is switched: mCurtFamily keeps its old value and the view
        // receives no callbacks.
        if (!list.isEmpty()) {

            String curtFID = BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_FAMILY_ID);
            // The first family is the fallback, for example when the saved id matches none of
            // three stored families or no id is saved.
            BLFamilyInfo curFamily = list.get(0);
            if (!TextUtils.isEmpty(curtFID)) {
                for (BLFamilyInfo bean : list) {
                    if (bean.getFamilyId().equals(curtFID)) {
                        curFamily = bean;
                        break;
                    }
                }
            }
            switchFamilyData(curFamily);
        }
    }

    public void switchFamilyData(BLFamilyInfo familyInfo) {
        // Without an attached view or with a null family, the call is ignored and mCurtFamily
        // stays unchanged.
        if (isViewAttached() && familyInfo != null) {
            mCurtFamily = familyInfo;
            getMvpView().onFamily(familyInfo);
            // The view learns of the new family before the switch is broadcast and before loading
            // starts.
            BLFamilySwitchMonitor.switchFamily(familyInfo.getFamilyId());
            loadFamilyData(familyInfo);
        }
    }

    private void loadFamilyData(final BLFamilyInfo familyInfo) {
        getMvpView().onStartLoadData();
        mAFamilyDataLoadHelper.dowanLoadFamilyData(familyInfo, true,
            new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
                @Override
                public void onResult(String familyId, BaseResult result) {
                    // The result may arrive after the view has detached; it is then dropped and
                    // the scene list is not touched.
                    if (isViewAttached()) {
                        if (result != null && result.isSuccess()) {
                            mSceneList.clear();
                            // Scenes are read from the cache for the family this load was started
                            // for, only after the helper reports success.
                            mSceneList.addAll(mSceneDataManager.sceneCacheList(familyInfo.getFamilyId()));
                            getMvpView().onLoadCompleted(mSceneList);
                        } else {
                            // Null, not an empty list, tells the view that the load failed.
                            getMvpView().onLoadCompleted(null);
                        }

                    }
                }

            });
    }
}
