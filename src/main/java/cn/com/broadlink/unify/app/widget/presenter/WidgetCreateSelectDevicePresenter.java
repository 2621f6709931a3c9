/*
 * Loads the locally stored families, picks one, downloads its data and hands the view an ordered,
 * filtered list of that family's cached endpoints. initFamilyData starts the flow by selecting the
 * family stored under KEY_FAMILY_ID, or else the first one, and then calls switchFamilyData.
 * switchFamilyData records the family, notifies the view and the switch monitor, then calls
 * loadFamilyData. On a successful download the endpoints are sorted, passed through the optional
 * conditioner and copied into mEndpointInfos; on failure the view receives null.
 */
package cn.com.broadlink.unify.app.widget.presenter;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilySwitchMonitor;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyDataLoadHelper;
import cn.com.broadlink.unify.app.widget.view.IWidgetCreateSelectDeviceMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <h1>widget 用来展示设备列表的Presenter</h1>
 */
public class WidgetCreateSelectDevicePresenter extends IBasePresenter<IWidgetCreateSelectDeviceMvpView> {

    /**
     * One list instance, reused for every load: it is cleared and refilled on each success, and it
     * is both the list passed to the view and the list getEndpointInfos returns.
     */
    public List<BLEndpointInfo>     mEndpointInfos          = new ArrayList<>();
    /**
     * Preference key read in initFamilyData to restore the last family; nothing in this class
     * writes it.
     */
    public static final String KEY_FAMILY_ID = "KEY_FAMILY_ID";
    /**
     * Refilled from the database on every initFamilyData call, so it holds the most recent
     * snapshot.
     */
    public List<BLFamilyInfo>       mBLFamilyList           = new ArrayList<>();
    /**
     * Set only by switchFamilyData, and stays null until a family is chosen.
     */
    public BLFamilyInfo         mCurtFamily;
    public BLFamilyDataManager  mFamilyDataManager;
    public BLEndpointDataManager mEndpointDataManager;
    public AFamilyDataLoadHelper mAFamilyDataLoadHelper;
    /**
     * When null, every endpoint is shown. It is read when a load result arrives, so it must be set
     * before then to filter that load.
     */
    public WidgetDeviceSelectConditioner mWidgetDeviceSelectConditioner;

    /**
     * The room, scene and IFTTT managers are passed only to the load helper and are not kept as
     * fields.
     */
    public WidgetCreateSelectDevicePresenter(BLFamilyDataManager familyDataManager,
                                             BLRoomDataManager roomDataManager,
                                             BLEndpointDataManager endpointDataManager,
                                             BLSceneDataManager sceneDataManager,
                                             BLIFTTTManager iftttManager) {
        mFamilyDataManager = familyDataManager;
        mEndpointDataManager = endpointDataManager;
        mAFamilyDataLoadHelper = new AFamilyDataLoadHelper(endpointDataManager, roomDataManager, sceneDataManager, iftttManager);
    }

    /**
     * Cached endpoints of the family, sorted by their order.
     */
    private List<BLEndpointInfo> allEndpointList(String familyId) {

        // Collections.sort below reorders this returned list in place rather than a copy made
        // here.
        List<BLEndpointInfo> list = mEndpointDataManager.endpointCacheList(familyId);

        // Sorts ascending by extend-info order, and the stable sort keeps cache order on ties; for
        // example, orders 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(list, new Comparator<BLEndpointInfo> (){
            @Override
            public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {
                BLEndpointExtendInfo blEndpointExtendInfoo1 = o1.getExtendInfo();
                BLEndpointExtendInfo blEndpointExtendInfoo2 = o2.getExtendInfo();
                return Integer.compare(blEndpointExtendInfoo1.getOrder(), blEndpointExtendInfoo2.getOrder());
            }
        });

        return list;
    }

    /**
     * 下载 不同 family下面的数据
     */
    private void loadFamilyData(final BLFamilyInfo familyInfo) {
        // The view is told before the download starts, so it can show progress while the
        // asynchronous request runs.
        getMvpView().onStartLoadData();
        mAFamilyDataLoadHelper.dowanLoadFamilyData(familyInfo, true, new AFamilyDataLoadHelper.OnFamilyDataLoadListener() {
            @Override
            public void onResult(String familyId, BaseResult result) {
                // The callback arrives later, so the view may have detached in the meantime; if
                // so, the result is dropped.
                if (isViewAttached()) {
                    if (result != null && result.isSuccess()) {
                        // Reads the cache with the captured familyInfo's id, not with the familyId
                        // the callback receives.
                        List<BLEndpointInfo> endpointInfoList = allEndpointList(familyInfo.getFamilyId());
                        List<BLEndpointInfo> filterList = new ArrayList<>();
                        for (BLEndpointInfo blEndpointInfo : endpointInfoList) {
                            // An endpoint is skipped only when a conditioner exists and rejects
                            // it.
                            if (mWidgetDeviceSelectConditioner != null && !mWidgetDeviceSelectConditioner.meetConditions(blEndpointInfo)) {
                                continue;
                            }
                            filterList.add(blEndpointInfo);
                        }
                        // The data is loaded successfully, transmitted to the View layer, and the display is completed.
                        mEndpointInfos.clear();
                        mEndpointInfos.addAll(filterList);

                        getMvpView().onLoadCompleted(mEndpointInfos);

                    } else {
                        // Loading failed
                        getMvpView().onLoadCompleted(null);
                    }
                }
            }
        });
    }

    /**
     * Get currently selected family
     * @return Family information
     */
    public BLFamilyInfo getCurtFamily() {
        return mCurtFamily;
    }

    public List<BLEndpointInfo> getEndpointInfos() {
        return mEndpointInfos;
    }

    /**
     * 切换 family
     */
    public void switchFamilyData(BLFamilyInfo familyInfo) {
        // Does nothing, not even updating mCurtFamily, if the view is detached or the family is
        // null.
        if (isViewAttached() && familyInfo != null) {
            mCurtFamily = familyInfo;
            getMvpView().onFamily(familyInfo);

            // The order matters: the current family is recorded and announced before the data load
            // is started.
            BLFamilySwitchMonitor.switchFamily(familyInfo.getFamilyId());

            loadFamilyData(familyInfo);
        }
    }

    public List<BLFamilyInfo> getFamilyList() {
        return mBLFamilyList;
    }

    public void initFamilyData() {
        // The stored family list is copied into mBLFamilyList, so getFamilyList reflects this
        // call.
        List<BLFamilyInfo> familyList = mFamilyDataManager.getFamilyDBHelper().getFamilyList();
        mBLFamilyList.clear();
        mBLFamilyList.addAll(familyList);

        // With no families, nothing is selected or loaded, and mCurtFamily keeps its earlier
        // value.
        if (!familyList.isEmpty()) {
            // Get last selected familyId
            String lastFamilyId = BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_FAMILY_ID);
            // For families A, B, C and a stored id of B, B is chosen; if the stored id is empty or
            // matches none of them, A is chosen.
            BLFamilyInfo default_family = familyList.get(0);

            if (!TextUtils.isEmpty(lastFamilyId)) {
                for (BLFamilyInfo blFamilyInfo : familyList) {
                    if (blFamilyInfo.getFamilyId().equals(lastFamilyId)) {
                        default_family = blFamilyInfo;
                        break;
                    }
                }
            }
            switchFamilyData(default_family);
        }
    }


    /**
     * <h1>设备选择器，来决定具体业务过滤出什么样的设备用来显示</h1>
     */
    public interface WidgetDeviceSelectConditioner {
        /**
         * Returns true to keep the endpoint in the list handed to the view.
         */
        boolean meetConditions(BLEndpointInfo endpointInfo);
    }

    public void setWidgetDeviceSelectConditioner(WidgetDeviceSelectConditioner widgetDeviceSelectConditioner) {
        mWidgetDeviceSelectConditioner = widgetDeviceSelectConditioner;
    }
}
