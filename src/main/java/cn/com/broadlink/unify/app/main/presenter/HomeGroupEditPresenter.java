/*
 * Loads the group editing screen. It takes all cached endpoints from the injected
 * BLEndpointDataManager, lets DeviceGroupHelper split them into DeviceGroupInfo groups, and passes
 * the groups to the view through onRefresGroupList. The grouping runs before the view check, so it
 * is computed even when no view is attached; only delivery is skipped.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.view.IHomeGroupEditMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.List;

public class HomeGroupEditPresenter extends IBasePresenter<IHomeGroupEditMvpView> {

    public BLEndpointDataManager mEndpointDataManager;

    public HomeGroupEditPresenter(BLEndpointDataManager endpointDataManager) {
        this.mEndpointDataManager = endpointDataManager;
    }

    public void initData() {

        List<BLEndpointInfo> endpointInfos = mEndpointDataManager.endpointCacheList();

        List<DeviceGroupInfo> deviceGroupInfos = DeviceGroupHelper.getInstance().deviceGroupList(endpointInfos);

        if (isViewAttached()) {
            getMvpView().onRefresGroupList(deviceGroupInfos);
        }
    }
}
