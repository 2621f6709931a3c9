/*
 * Holds a device-editing screen's unsaved order changes and writes them out on save. The changes
 * cover room endpoint order, group order, the endpoint order inside each group and the IR device
 * order. The provider methods fill the maps and lists below, and removeCacheEndpoint and
 * removeGroup prune them when devices or groups disappear. endpointListOrderSave uses
 * editDeviceList to merge the cached edits into one flat endpoint list with fresh order numbers,
 * and sends that list through the endpoint data manager on an io thread. It handles the result on
 * the main thread. When the save succeeds, or when only IR order changed, the IR list is written
 * to the local database, every cache is cleared and the view is told.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.common.data.DeviceGroupInfo;
import cn.com.broadlink.unify.app.main.view.IHomePageDeviceEditMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomePageDeviceEditPresenter extends IBasePresenter<IHomePageDeviceEditMvpView> implements IRoomEndpointsModifyProvider {

    /**
     * Room key in mEditRoomEndpointOrderMap whose list index is written to the extend info order
     * instead of the endpoint's own order field.
     */
    private static final String ID_ALL_DEVICE = "ID_ALL_DEVICE";
    public BLRoomDataManager     mRoomDataManager;
    public BLEndpointDataManager mEndpointDataManager;

    /**
     * Room id mapped to endpoints in edited order, where each list index later becomes that
     * endpoint's order.
     */
    public HashMap<String, List<BLEndpointInfo>> mEditRoomEndpointOrderMap = new HashMap<>();
    /**
     * Group name mapped to its edited endpoint list; editDeviceList prefers this over the helper's
     * default list for the group.
     */
    public HashMap<String, List<BLEndpointInfo>> mGroupDeviceOderMap       = new HashMap<>();
    /**
     * Empty means group order was not edited, in which case editDeviceList fills it from the
     * helper's grouping.
     */
    public List<DeviceGroupInfo>                 mGroupList                = new ArrayList<>();
    public DBIRCodeHelper                        mIrDBHelper;
    public List<IRDeviceInfo>                    mIRDeviceList             = new ArrayList<>();

    public HomePageDeviceEditPresenter(BLRoomDataManager roomDataManager,
        BLEndpointDataManager endpointDataManager) {
        mRoomDataManager = roomDataManager;
        mEndpointDataManager = endpointDataManager;
        // The IR database helper is built here rather than passed in like the two managers.
        mIrDBHelper = new DBIRCodeHelper();
    }

    // Collects all grouped endpoints with their edited order values applied
    private List<BLEndpointInfo> editDeviceList() {
        List<BLEndpointInfo> roomEndpointList = new ArrayList<>();

        HashMap<String, BLEndpointInfo> endpointMap = new HashMap<>();
        // First pass numbers every grouped endpoint with one running extend info order across
        // groups in group order, so groups A with 2 devices and B with 3 give 0,1 and then 2,3,4.
        List<BLEndpointInfo> endpointInfoList = mEndpointDataManager.endpointCacheList();
        List<DeviceGroupInfo> deviceGroupInfoList = DeviceGroupHelper.getInstance().deviceGroupList(endpointInfoList);
        // This replaces the field with the helper's list, so later clear and addAll calls work on
        // that list.
        if (endpointInfoList != null && mGroupList.size() == 0) {
            mGroupList = deviceGroupInfoList;
        }

        int order = 0;
        for (DeviceGroupInfo group : mGroupList) {
            List<BLEndpointInfo> groupDevice = getCacheGroupEndpointOrderList(group.getName());
            if (groupDevice == null){
                groupDevice = DeviceGroupHelper.getInstance().groupDeviceList(endpointInfoList,group);
            }
            for (BLEndpointInfo endpointInfo : groupDevice) {
                BLEndpointExtendInfo blEndpointExtendInfo = endpointInfo.getExtendInfo();
                blEndpointExtendInfo.setOrder(order);
                endpointInfo.setExtendInfo(blEndpointExtendInfo);
                // Keyed by endpoint id, so an endpoint found in two groups appears once with the
                // later group's order, though the counter still advances for both.
                endpointMap.put(endpointInfo.getEndpointId(), endpointInfo);
                order = order + 1;
            }
        }

        // Second pass applies room edits by list index and overwrites group-derived values for the
        // all-devices key. Endpoints that are in no group are not in endpointMap and are skipped.
        for (Map.Entry<String, List<BLEndpointInfo>> editRoomEndpointOrder : mEditRoomEndpointOrderMap.entrySet()) {
            List<BLEndpointInfo> roomEndpointOrderList = editRoomEndpointOrder.getValue();
            String          roomId                     = editRoomEndpointOrder.getKey();
            for (int i = 0;i < roomEndpointOrderList.size();i++) {
                BLEndpointInfo position                 = roomEndpointOrderList.get(i);
                BLEndpointInfo blEndpointInfo             = endpointMap.get(position.getEndpointId());
                if (blEndpointInfo != null){
                    if (ID_ALL_DEVICE.equals(roomId)) {
                        BLEndpointExtendInfo blEndpointExtendInfo = blEndpointInfo.getExtendInfo();
                        blEndpointExtendInfo.setOrder(i);
                        blEndpointInfo.setExtendInfo(blEndpointExtendInfo);
                    } else {
                        blEndpointInfo.setOrder(i);
                    }
                }
            }
        }

        // Output follows HashMap iteration, not order; the order values travel in each endpoint's
        // fields.
        for (Map.Entry<String, BLEndpointInfo> editEndpointInfo : endpointMap.entrySet()) {
            roomEndpointList.add(editEndpointInfo.getValue());
        }
        return roomEndpointList;
    }

    @Override
    public List<DeviceGroupInfo> getEditGroupList() {
        return mGroupList;
    }

    @Override
    public void addEditEndpointOrderList(String roomId, List<BLEndpointInfo> endpointInfoList) {
        // Replaces any earlier list for the room and keeps the caller's list object, so
        // removeCacheEndpoint later edits that same list.
        mEditRoomEndpointOrderMap.put(roomId, endpointInfoList);
    }

    @Override
    public void addEditIrDeviceOrderList(List<IRDeviceInfo> irDeviceList) {
        // Copies into the existing list instead of keeping the caller's list.
        mIRDeviceList.clear();
        mIRDeviceList.addAll(irDeviceList);
    }

    @Override
    public void addGroupEndpointOrderList(String groupName, List<BLEndpointInfo> editDeviceList) {
        mGroupDeviceOderMap.put(groupName,editDeviceList);
    }

    @Override
    public void addEditGroupOrderList(List<DeviceGroupInfo> groupList) {
        mGroupList.clear();
        mGroupList.addAll(groupList);
    }

    @Override
    public List<BLEndpointInfo> getCacheGroupEndpointOrderList(String groupName) {
        return mGroupDeviceOderMap.get(groupName);
    }

    @Override
    public List<BLEndpointInfo> getCacheEditEndpointOrderList(String roomId) {
        return mEditRoomEndpointOrderMap.get(roomId);
    }

    @Override
    public List<IRDeviceInfo> getCacheEditIrDeviceOrderList() {
        return mIRDeviceList;
    }

    /**
     * Clears all four caches so the next editing session starts empty.
     */
    public void cleanCacheEndpointOrderList() {
        mEditRoomEndpointOrderMap.clear();
        mGroupDeviceOderMap.clear();
        mGroupList.clear();
        mIRDeviceList.clear();
    }

    @Override
    public void removeCacheEndpoint(List<BLEndpointInfo> list) {
        // Each removed device is matched by endpoint id against its own room's list and against
        // every cached group list.
        for (BLEndpointInfo deviceInfo : list) {
            List<BLEndpointInfo> roomEndpointOrderList = mEditRoomEndpointOrderMap.get(deviceInfo.getRoomId());
            if (roomEndpointOrderList != null){
                Iterator<BLEndpointInfo> iterator = roomEndpointOrderList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getEndpointId().equals(deviceInfo.getEndpointId())) {
                        iterator.remove();
                    }
                }
            }
            if (mGroupDeviceOderMap.size()>0) {
                Iterator<Map.Entry<String, List<BLEndpointInfo>>> groupIterator = mGroupDeviceOderMap.entrySet().iterator();
                while (groupIterator.hasNext()) {
                    Map.Entry<String, List<BLEndpointInfo>> next = groupIterator.next();
                    List<BLEndpointInfo>                value = next.getValue();
                    if (value != null) {
                        Iterator<BLEndpointInfo> endpointInfoIterator = value.iterator();
                        while (endpointInfoIterator.hasNext()) {
                            if (endpointInfoIterator.next().getEndpointId().equals(deviceInfo.getEndpointId())) {
                                endpointInfoIterator.remove();
                            }
                        }
                        // An emptied group entry is dropped, so getCacheGroupEndpointOrderList
                        // returns null and editDeviceList falls back to the helper for that group.
                        if (value.size() == 0) {
                            groupIterator.remove();
                        }
                    }

                }
            }
        }
    }


    @Override
    public void removeGroup(String groupName) {
        // Removes every group with this name from the order list and drops its cached device
        // order.
        if (mGroupList.size() > 0){
            Iterator<DeviceGroupInfo> groupIterator = mGroupList.iterator();
            while (groupIterator.hasNext()) {
                if (groupIterator.next().getName().equals(groupName)) {
                    groupIterator.remove();
                }
            }
        }
        if (mGroupDeviceOderMap.containsKey(groupName)){
            mGroupDeviceOderMap.remove(groupName);
        }
    }

    public void endpointListOrderSave() {
        // The server is called only when endpoint or group edits exist; an IR-only edit goes to
        // the local branch below.
        if (!mEditRoomEndpointOrderMap.isEmpty() || !mGroupList.isEmpty() || !mGroupDeviceOderMap.isEmpty()) {
            List<BLEndpointInfo> editDeviceList = editDeviceList();
            mEndpointDataManager.modifyEndpointOrder(editDeviceList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult>() {
                    // The dialog is taken once when the observer is built; with no attached view
                    // there is no dialog to show or dismiss.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult result) {
                        // The IR database is updated only after the server accepts the endpoint
                        // order. On failure the caches stay, so a retry resends the same edits.
                        if (result != null && result.isSuccess()) {
                            if (!mIRDeviceList.isEmpty()){
                                mIrDBHelper.update(mIRDeviceList);
                            }
                            cleanCacheEndpointOrderList();
                            if (isViewAttached()) {
                                getMvpView().onModifyEndpointListOrderSuccess();
                            }
                        } else {
                            // A null result also lands here and is passed as is to the error
                            // message lookup.
                            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(result));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so it is called here to
                        // dismiss the dialog.
                        BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg((BaseDataResult) null));
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null && isViewAttached()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        } else {
            // With no attached view nothing happens, and both the IR edits and the caches stay
            // pending.
            if (isViewAttached()){
                if (!mIRDeviceList.isEmpty()){
                    mIrDBHelper.update(mIRDeviceList);
                }
                cleanCacheEndpointOrderList();
                getMvpView().onModifyEndpointListOrderSuccess();
            }
        }
    }
}
