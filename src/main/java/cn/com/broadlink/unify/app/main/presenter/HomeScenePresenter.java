/*
 * Derives lamp data for the home scene screen from the shared family model. getLampEndpointInfos
 * filters the model's endpoints down to lamps, and the two public methods build on that list.
 * getLampRoomInfos turns the lamps into a list of distinct rooms headed by an all-rooms entry.
 * isNeedAddLampOnAndOff decides from how lamps are spread over rooms whether the lamp on/off
 * template applies. Room lookups go through the injected room data manager, while the endpoint
 * data manager is stored but not used by these methods.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.ConstantsMain;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScenePresenter extends IBasePresenter {

    public BLEndpointDataManager mEndpointDataManager;
    public BLRoomDataManager     mRoomDataManger;

    public HomeScenePresenter(BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
        mEndpointDataManager = endpointDataManager;
        mRoomDataManger = roomDataManager;
    }

    /**
     * An endpoint counts as a lamp when three things hold: its product profile resolves by product
     * id, the category derived from that profile's services is non-empty and listed in
     * ConstantsMain.LAMPSRVS, and its devicetype flag is not 2. Endpoints with no profile are
     * skipped, and the result keeps the model's order.
     */
    private List<BLEndpointInfo> getLampEndpointInfos() {
        List<String> lampSrvs = Arrays.asList(ConstantsMain.LAMPSRVS);

        // Iterates over a copy of the model's endpoint list rather than over the list itself.
        List<BLEndpointInfo> tempList = new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());

        List<BLEndpointInfo> lampEndpoints = new ArrayList<>();

        for (BLEndpointInfo item : tempList) {
            BLProductProfileInfo productProfileInfo = EndpointProfileTools
                    .profileInfoByPid(item.getProductId());

            if (productProfileInfo != null) {
                String devCategory = EndpointProfileTools
                        .getDevCategory(productProfileInfo.getSrvs());

                if (!TextUtils.isEmpty(devCategory) && lampSrvs.contains(devCategory)
                        && !(item.getDevicetypeFlag() == 2)) {
                    lampEndpoints.add(item);
                }
            }
        }

        return lampEndpoints;
    }

    /**
     * Returns each room that holds at least one lamp, once, in the order its first lamp appears,
     * with an all-rooms entry always at index 0. With no lamps the result is just that one entry.
     * Lamps whose room id does not resolve to a room are left out.
     */
    public List<BLRoomInfo> getLampRoomInfos() {
        List<BLEndpointInfo> lampEndpointInfos = getLampEndpointInfos();

        List<BLRoomInfo> roomInfoList = new ArrayList<>();

        List<String> roomIds = new ArrayList<>();

        BLRoomInfo blRoomInfo = null;

        for (BLEndpointInfo item : lampEndpointInfos) {
            blRoomInfo = mRoomDataManger.roomInfo(item.getRoomId());
            if (blRoomInfo != null) {
                // Deduplicates by room id, so three lamps in one room add that room only once.
                if (!roomIds.contains(blRoomInfo.getRoomid())) {
                    roomInfoList.add(blRoomInfo);
                    roomIds.add(blRoomInfo.getRoomid());
                }
            }
        }

        BLRoomInfo defaultAllRoomInfo = new BLRoomInfo();

        defaultAllRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_roomset_all_rooms));
        // ID_ALL_DEVICE marks the entry that stands for every room rather than for a room returned
        // by the room manager.
        defaultAllRoomInfo.setRoomid("ID_ALL_DEVICE");

        roomInfoList.add(0, defaultAllRoomInfo);

        return roomInfoList;
    }

    /**
     * 当多个灯随意分布在几个房间且满足至少两个房间有两个以上的灯的时候，才提供模板
     */
    public boolean isNeedAddLampOnAndOff() {
        HashMap<String, List<BLEndpointInfo>> lampsMap = new HashMap<>();
        List<BLEndpointInfo> lampList = getLampEndpointInfos();

        // With fewer than four lamps the map stays empty and the method returns false. Four is the
        // smallest count that lets two rooms hold two lamps each.
        if (lampList.size() >= 4) {
            for (BLEndpointInfo blEndpointInfo : lampList) {

                // Groups lamps by room id. HashMap accepts a null key, so lamps without a room id
                // form one group together.
                List<BLEndpointInfo> blEndpointInfos = lampsMap.get(blEndpointInfo.getRoomId());

                if (blEndpointInfos == null) {
                    blEndpointInfos = new ArrayList<>();
                }

                blEndpointInfos.add(blEndpointInfo);

                lampsMap.put(blEndpointInfo.getRoomId(), blEndpointInfos);
            }
        }

        // Example: rooms A and B with 2 and 2 lamps give two qualifying rooms and true. A with 3
        // and B with 1 give only one qualifying room and false. Four lamps in a single room fail
        // this size check and return false.
        if (lampsMap.size() >= 2) {
            boolean isAddLampOnAndOff = false;

            int roomFlag = 0;

            for (Map.Entry<String, List<BLEndpointInfo>> entry : lampsMap.entrySet()) {
                if (entry.getValue().size() >= 2) {
                    roomFlag += 1;
                    // Stops at the second room with two or more lamps, since further rooms cannot
                    // change the answer.
                    if (roomFlag >= 2) {
                        isAddLampOnAndOff = true;
                        break;
                    }
                }
            }

            return isAddLampOnAndOff;
        }

        return false;
    }

}
