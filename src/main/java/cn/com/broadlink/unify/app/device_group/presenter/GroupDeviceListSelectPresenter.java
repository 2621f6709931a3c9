/*
 * Builds the list of devices a group may contain and saves or creates group endpoints. initData
 * walks the cached rooms in order and keeps each endpoint that isSupportGroup accepts. It then
 * flattens the result into one header row per room followed by that room's device rows, marking
 * current group members as selected. getVirtualId and updateEndpoint call the endpoint data
 * manager on the io scheduler and report to the view on the main thread, with a progress dialog
 * shown meanwhile.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device_group.adapter.GroupDeviceListSelectAdater;
import cn.com.broadlink.unify.app.device_group.data.DeviceGroupSelectData;
import cn.com.broadlink.unify.app.device_group.view.IGroupDevListSelectMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupDeviceListSelectPresenter extends IBasePresenter<IGroupDevListSelectMvpView> {

    public BLEndpointDataManager mBLEndpointDataManger;
    public BLRoomDataManager     mRoomDataManager;

    public GroupDeviceListSelectPresenter(BLEndpointDataManager mBLEndpointDataManger,
            BLRoomDataManager mRoomDataManager) {
        this.mBLEndpointDataManger = mBLEndpointDataManger;
        this.mRoomDataManager = mRoomDataManager;
    }

    /**
     * A linear scan that returns true at the first item whose endpoint id equals did.
     */
    private boolean isGroupDevice(String did, List<BLGroupItemInfo> deviceInfos) {
        for (BLGroupItemInfo deviceInfo : deviceInfos) {
            if (deviceInfo.getEndpointId().equals(did)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A device qualifies only if its pid is in groupPidArr and its interface list contains every
     * interface of at least one product in groupPidList. Example: device interfaces [A, B, C] and
     * a group product with [A, B] gives true, while a group product with [A, D] does not match. A
     * device without an interface list is rejected. A group product without one is skipped.
     */
    private boolean isSupportGroup(ArrayList<BLProductInfo> groupPidList,
            ArrayList<String> groupPidArr, String pid) {
        if (!groupPidArr.contains(pid)) {
            return false;
        }
        List<String> groupDevFunc = getFunctionsByPid(pid);
        if (groupDevFunc != null) {
            for (BLProductInfo productInfo : groupPidList) {
                List<String> groupFunc = getFunctionByProfile(productInfo.getProfile());
                if (groupFunc != null && groupDevFunc.containsAll(groupFunc)) {
                    return true;
                }
            }
        }
        return false;
    }

    public BLEndpointInfo getEndpointInfo(String did) {
        return mBLEndpointDataManger.endpointInfo(did);
    }

    /**
     * Only the first suid's interface list is used. The result is null when the profile cannot be
     * parsed or has no suids.
     */
    public List<String> getFunctionByProfile(String profile) {
        BLProductProfileInfo productProfileInfo = BLProductProfileParser.parseObject(profile);
        List<BLProductProfileInfo.SuidInfo> suids = null;
        if (productProfileInfo != null) {
            suids = productProfileInfo.getSuids();
            if (suids != null && suids.size() > 0) {
                return suids.get(0).getIntfsList();
            }
        }
        return null;
    }

    /**
     * The profile comes from the cached product record when the product cache knows the pid, and
     * from EndpointProfileTools otherwise. The same first-suid rule as getFunctionByProfile
     * applies.
     */
    public List<String> getFunctionsByPid(String pid) {
        BLProductInfo blProductInfo = ProductDataCacheProvider.getInstance().productInfo(pid);
        BLProductProfileInfo profileInfo;
        if (blProductInfo != null) {
            profileInfo = BLProductProfileParser.parseObject(blProductInfo.getProfile());
        } else {
            profileInfo = EndpointProfileTools.profileInfoByPid(pid);
        }
        List<BLProductProfileInfo.SuidInfo> suids = null;
        if (profileInfo != null) {
            suids = profileInfo.getSuids();
            if (suids != null && suids.size() > 0) {
                return suids.get(0).getIntfsList();
            }
        }
        return null;
    }

    /**
     * Asks the endpoint manager for device info for the given type and pid. It passes the returned
     * BLDNADevice to the view's onVirtulDid together with the same productInfo the caller
     * supplied.
     */
    public void getVirtualId(final int type, final BLProductInfo productInfo) {
        mBLEndpointDataManger.applyVDeviceInfo(type, productInfo.getPid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLDNADevice>() {
                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLDNADevice vDevice) {
                        if (isViewAttached()) {
                            getMvpView().onVirtulDid(vDevice, productInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The generic error message is shown even when no view is attached. The
                        // dialog is dismissed only while one is.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * endpointInfo may be null, in which case no device starts selected.
     */
    public void initData(ArrayList<BLProductInfo> groupPidList, BLEndpointInfo endpointInfo,
            ArrayList<String> groupPidArr) {
        List<BLGroupItemInfo> deviceInfos = null;
        if (endpointInfo != null) {
            deviceInfos = endpointInfo.getGroupdevice();
        }
        ArrayList<DeviceGroupSelectData> deviceGroupSelectDataList = new ArrayList<>();
        List<BLRoomInfo> roomList = mRoomDataManager.roomCacheList();
        // The LinkedHashMap keeps the order of roomCacheList, so the rows follow the cached room
        // order.
        LinkedHashMap<String, List<BLEndpointInfo>> deviceCahceListMap = new LinkedHashMap<>();
        for (BLRoomInfo roomInfo : roomList) {
            List<BLEndpointInfo> deviceList =
                    mBLEndpointDataManger.endpointCacheListByRoom(roomInfo.getRoomid());
            if (deviceList != null && deviceList.size() > 0) {
                ArrayList<BLEndpointInfo> device = new ArrayList<>();
                if (deviceList != null) {
                    for (BLEndpointInfo info : deviceList) {
                        // Endpoints whose devicetypeFlag is 2 are left out before the support
                        // check.
                        if (info.getDevicetypeFlag() == 2) {
                            continue;
                        }
                        if (isSupportGroup(groupPidList, groupPidArr,  info.getProductId())) {
                            device.add(info);
                        }
                    }
                }
                // A room whose devices all fail the check still gets an empty list. The second
                // loop then skips it, so it has no header row.
                deviceCahceListMap.put(roomInfo.getRoomid(), device);
            }
        }
        // Only devices that are already members get an order value, counted across all rooms in
        // row order. With members in rooms 1 and 2, for example, the first member in room 1 gets 0
        // and the member in room 2 gets 1.
        int order = 0;
        for (Map.Entry<String, List<BLEndpointInfo>> entry : deviceCahceListMap.entrySet()) {
            String roomId = entry.getKey();
            List<BLEndpointInfo> deviceList = entry.getValue();
            if (deviceList == null || deviceList.isEmpty()) {
                continue;
            }
            // The header row carries only the room id and an unselected status, with no did or
            // pid.
            DeviceGroupSelectData room = new DeviceGroupSelectData();
            room.setRoomId(roomId);
            room.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
            deviceGroupSelectDataList.add(room);
            for (BLEndpointInfo info : deviceList) {
                DeviceGroupSelectData data = new DeviceGroupSelectData();
                data.setDid(info.getEndpointId());
                data.setPid(info.getProductId());
                // The row's room id comes from the endpoint record itself, not from the map key.
                data.setRoomId(info.getRoomId());
                if (deviceInfos != null && isGroupDevice(data.getDid(), deviceInfos)) {
                    data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_SELECTED);
                    data.setOrder(order);
                    order++;
                } else {
                    data.setCheckStatus(GroupDeviceListSelectAdater.CHECK_STATUS_UNSELECTED);
                }
                deviceGroupSelectDataList.add(data);
            }
        }
        if (isViewAttached()) {
            getMvpView().updateView(deviceGroupSelectDataList);
        }
    }

    /**
     * Saves every attribute of the endpoint. On success the view's onUpdateEndpointSuc is called.
     */
    public void updateEndpoint(final BLEndpointInfo endpointInfo) {
        mBLEndpointDataManger.modifyEndpointAllAttrInfo(endpointInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    // The dialog is taken when the observer is constructed. If no view is attached
                    // then, it stays null for the whole call.
                    public BLProgressDialog progressDialog =
                            isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.setMessage(
                                    BLMultiResourceFactory.text(R.string.common_general_saving));
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult BLBaseResult) {
                        // A failed or null result, or a detached view, goes through onError, which
                        // shows the generic message and dismisses the dialog. onComplete dismisses
                        // it again afterwards.
                        if (isViewAttached() && BLBaseResult != null && BLBaseResult.isSuccess()) {
                            getMvpView().onUpdateEndpointSuc();
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
