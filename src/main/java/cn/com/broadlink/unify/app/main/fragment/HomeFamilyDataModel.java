/*
 * Holds one shared, in-memory snapshot of the current family's home-page data: the family record
 * and admin flag, IR devices, scenes, endpoints sorted by order, endpoints shared with the user,
 * and the room tabs. initFamilyData reloads every list from the data managers' caches in a fixed
 * order, then builds deviceRoomList through initDBDeviceRoomList, which reads irDeviceList and
 * shardEndpointList and refills roomDeviceMap. The getters hand out the live lists themselves, so
 * a later initFamilyData changes what earlier callers hold. getInstance creates the single
 * instance lazily, using double-checked locking on the class.
 */
package cn.com.broadlink.unify.app.main.fragment;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.ircode.IRElectricTypes;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HomeFamilyDataModel {

    /**
     * volatile so that a thread taking the unlocked path in getInstance only sees the instance
     * after its constructor has finished.
     */
    public static volatile HomeFamilyDataModel mInstance;

    /**
     * Maps a room ID to that room's endpoints. initDBDeviceRoomList rebuilds it and stores only
     * rooms with at least one endpoint, so rooms without devices are missing and
     * getRoomEndpointList falls back to an empty list for them.
     */
    public HashMap<String, List<BLEndpointInfo>> roomDeviceMap = new HashMap<>();


    public List<BLRoomInfo> deviceRoomList = new ArrayList<>();

    public List<BLSceneInfo> sceneList = new ArrayList<>();

   public List<IRDeviceInfo> irDeviceList = new ArrayList<>();

    public List<BLEndpointInfo> endpointList = new ArrayList<>();

    /**
     * Endpoints shared with the logged-in user, fetched by user ID in initFamilyData;
     * hasShareDevice decides the share tab from this list.
     */
    public List<BLEndpointInfo> shardEndpointList = new ArrayList<>();

    public BLFamilyDataManager mFamilyDataManager = new BLFamilyDataManager();
    public BLRoomDataManager   mRoomDataManager   = new BLRoomDataManager();
    public BLEndpointDataManager mEndpointDataManager =
            new BLEndpointDataManager(new EndpointServiceAPI());
    public BLSceneDataManager mBLSceneDataManager = new BLSceneDataManager();

    /**
     * Derived from familyInfo in initFamilyData, so it is only current after that call;
     * setFamilyInfo does not update it.
     */
    public boolean      familyAdmin;
    public BLFamilyInfo familyInfo;

    public static HomeFamilyDataModel getInstance() {
        if (mInstance == null) {
            synchronized (HomeFamilyDataModel.class) {
                if (mInstance == null) {
                    mInstance = new HomeFamilyDataModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sorts the list returned by the cache call in ascending extend-info order, e.g. orders 3, 1,
     * 2 become 1, 2, 3. Collections.sort is stable, so endpoints with equal order keep their cache
     * order.
     */
    private List<BLEndpointInfo> allEndpointList() {
        List<BLEndpointInfo> allList = mEndpointDataManager.endpointCacheList();
        Collections.sort(allList, new Comparator<BLEndpointInfo>() {
            @Override
            public int compare(BLEndpointInfo o1, BLEndpointInfo o2) {
                BLEndpointExtendInfo extendInfo      = o1.getExtendInfo();
                BLEndpointExtendInfo extendInfoValue = o2.getExtendInfo();
                return Integer.compare(extendInfo.getOrder(), extendInfoValue.getOrder());
            }
        });
        return allList;
    }

    private boolean hasShareDevice() {
        return !shardEndpointList.isEmpty();
    }

    /**
     * With androidIREnable every stored IR device is kept; otherwise only devices whose type
     * passes isRokuDevice are kept.
     */
    private List<IRDeviceInfo> initIrDevice() {
        List<IRDeviceInfo> list     = new ArrayList<>();
        List<IRDeviceInfo> allInfos = new DBIRCodeHelper().getAllIrDeviceInfo();
        if (AppFunctionConfigs.androidIREnable) {
            list.addAll(allInfos);
        } else {
            for (IRDeviceInfo info : allInfos) {
                if (!IRElectricTypes.isRokuDevice(info.getType())) {
                    continue;
                }
                list.add(info);
            }
        }
        return list;
    }

    public List<BLRoomInfo> getDeviceRoomList() {
        return deviceRoomList;
    }

    public List<BLEndpointInfo> getEndpointList() {
        return endpointList;
    }

    public BLFamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public List<IRDeviceInfo> getIrDeviceList() {
        return irDeviceList;
    }

    /**
     * Returns the stored live list, or a new empty list when the room has no entry, for example a
     * room dropped because it had no endpoints.
     */
    public List<BLEndpointInfo> getRoomEndpointList(String roomID) {
        List<BLEndpointInfo> roomEndpointList = roomDeviceMap.get(roomID);
        return roomEndpointList == null ? new ArrayList<BLEndpointInfo>() : roomEndpointList;
    }

    public List<BLSceneInfo> getSceneList() {
        return sceneList;
    }

    public List<BLEndpointInfo> getShardEndpointList() {
        return shardEndpointList;
    }

    /**
     * Worked example: rooms A (2 devices), B (0) and C (1) give [A, C]; the all-devices entry is
     * put first, giving [All, A, C]; if IR devices exist, an IR remote entry with no room ID set
     * here goes in front, giving [IR, All, A, C]; the share entry is added last.
     */
    public List<BLRoomInfo> initDBDeviceRoomList() {
        roomDeviceMap.clear();
        List<BLRoomInfo> list = mRoomDataManager.roomCacheList();
        List<BLRoomInfo> result = new ArrayList<>();
        for (BLRoomInfo info : list) {
            //排除房间内无设备
            List<BLEndpointInfo> deviceList =
                    mEndpointDataManager.endpointCacheListByRoom(info.getRoomid());
            if (deviceList.isEmpty()) {
                continue;
            }
            roomDeviceMap.put(info.getRoomid(), deviceList);
            result.add(info);
        }
        if (!result.isEmpty()) {
            BLRoomInfo blRoomInfo = new BLRoomInfo();
            blRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_main_home_my_device));
            blRoomInfo.setRoomid("ID_ALL_DEVICE");
            // When only one room has devices, the all-devices entry replaces that room instead of
            // being added beside it, so [A] becomes [All] rather than [All, A].
            if (result.size() == 1) {
                result.set(0, blRoomInfo);
            } else {
                result.add(0, blRoomInfo);
            }
        }
        // Reads irDeviceList, so the list must already be refilled for the current family, as
        // initFamilyData does before calling here.
        if (!irDeviceList.isEmpty()) {
            BLRoomInfo blRoomInfo = new BLRoomInfo();
            blRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_ir_phone_remote));
            result.add(0, blRoomInfo);
        }
        // Relies on shardEndpointList having been refilled before this call, as initFamilyData does.
        if (AppFunctionConfigs.device.isDeviceShare() && hasShareDevice()) {
            BLRoomInfo blRoomInfo = new BLRoomInfo();
            blRoomInfo.setName(BLMultiResourceFactory.text(R.string.common_device_share_device));
            blRoomInfo.setRoomid("ID_SHARE_DEVICE");
            result.add(blRoomInfo);
        }
        return result;
    }

    /**
     * Order matters: irDeviceList and shardEndpointList must be filled before initDBDeviceRoomList,
     * which reads them.
     */
    public synchronized void initFamilyData() {
        // Loads the record of the currently selected family from the family DB helper; the admin
        // flag on the next line is derived from it.
        familyInfo = mFamilyDataManager.getFamilyDBHelper()
                .getFamily(BLFamilyCacheHelper.curtFamilyID());
        familyAdmin = BLUserPermissions.isFamilyAdmin(familyInfo);
        irDeviceList.clear();
        irDeviceList.addAll(initIrDevice());
        initSceneData() ;
        endpointList.clear();
        endpointList.addAll(allEndpointList());
        shardEndpointList.clear();
        shardEndpointList.addAll(mEndpointDataManager.getCacheShareDeviceList(
                BLAccountCacheHelper.userInfo().getUserId()));

        // The new room list is built first and only then copied into deviceRoomList, so
        // deviceRoomList is cleared after its replacement is ready.
        List<BLRoomInfo> infos = initDBDeviceRoomList();
        deviceRoomList.clear();
        deviceRoomList.addAll(infos);
    }

    /**
     * Also called on its own to refresh scenes only; it returns the live sceneList, not a copy.
     */
    public synchronized List<BLSceneInfo> initSceneData(){
        sceneList.clear();
        sceneList.addAll(mBLSceneDataManager.sceneCacheList());
        return sceneList;
    }

    public boolean isFamilyAdmin() {
        return familyAdmin;
    }

    /**
     * Linear search of deviceRoomList that skips entries with a null room ID; returns null when
     * nothing matches.
     */
    public BLRoomInfo roomInfo(String roomID) {
        for (BLRoomInfo roomInfo : deviceRoomList) {
            if (roomInfo.getRoomid() != null && roomInfo.getRoomid().equals(roomID)) {
                return roomInfo;
            }
        }
        return null;
    }

    public void setFamilyInfo(BLFamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }
}
