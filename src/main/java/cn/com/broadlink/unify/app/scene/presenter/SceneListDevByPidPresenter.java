/*
 * Gathers the cached endpoints for every product ID in a list into one list and hands it to the
 * attached view, all on the calling thread.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.app.scene.view.ISceneListDevByPidMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneListDevByPidPresenter extends IBasePresenter<ISceneListDevByPidMvpView> {

    public BLEndpointDataManager mDataManager;

    public SceneListDevByPidPresenter(BLEndpointDataManager dataManager) {
        this.mDataManager = dataManager;
    }

    /**
     * The result keeps the order of pids; a pid given twice adds its endpoints twice, and an empty
     * list sends the view an empty result.
     */
    public void loadDevListByPid(ArrayList<String> pids) {
        ArrayList<BLEndpointInfo> endpointList = new ArrayList<>();

        for (String pid : pids) {
            List<BLEndpointInfo> tmpList = mDataManager.endpointCacheListForPid(pid);
            endpointList.addAll(tmpList);
        }

        if (isViewAttached()) {
            getMvpView().refreshData(endpointList);
        }
    }
}
