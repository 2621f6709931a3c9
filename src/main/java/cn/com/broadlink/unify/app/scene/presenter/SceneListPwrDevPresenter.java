/*
 * Groups the cached endpoints whose product profile advertises the pwr interface, room by room,
 * and hands the groups to the view. Rooms come from the room data manager's cache and endpoints
 * from the endpoint data manager's per-room cache; everything runs on the calling thread.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.app.scene.model.data.BLGroupList;
import cn.com.broadlink.unify.app.scene.view.ISceneListPwrDevMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneListPwrDevPresenter extends IBasePresenter<ISceneListPwrDevMvpView> {

    public BLEndpointDataManager mDataManager;

    public BLRoomDataManager mRoomDataManager;

    public SceneListPwrDevPresenter(BLEndpointDataManager dataManager, BLRoomDataManager roomDataManager) {
        this.mDataManager = dataManager;
        this.mRoomDataManager = roomDataManager;
    }

    public void loadAllDevSupportPwr() {
        ArrayList<BLGroupList<BLEndpointInfo>> groupDataList = new ArrayList<>();
        for (BLRoomInfo roomInfo : mRoomDataManager.roomCacheList()) {
            List<BLEndpointInfo> devList = mDataManager.endpointCacheListByRoom(roomInfo.getRoomid());
            ArrayList<BLEndpointInfo> tmpDevList = new ArrayList<>();
            for (BLEndpointInfo devInfo : devList) {
                // Endpoints without a profile are skipped.
                BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByDid(devInfo.getEndpointId());
                if (profileInfo != null) {
                    List<BLProductProfileInfo.SuidInfo> suids = profileInfo.getSuids();
                    // Only the first suid's interface list is checked, so a pwr interface listed
                    // under a later suid does not qualify the endpoint.
                    List<String> intfs = suids.get(0).getIntfsList();
                    if (intfs.contains("pwr")) {
                        tmpDevList.add(devInfo);
                    }
                }
            }

            // Rooms with no matching endpoint are left out; for example, a room with three
            // endpoints, one lacking a profile and one exposing pwr, yields a group of one named
            // after the room.
            if (tmpDevList.size() != 0) {
                BLGroupList<BLEndpointInfo> groupList = new BLGroupList<>();
                groupList.setName(roomInfo.getName());
                groupList.setList(tmpDevList);
                groupDataList.add(groupList);
            }
        }

        if (isViewAttached()) {
            getMvpView().refreshData(groupDataList);
        }
    }
}
