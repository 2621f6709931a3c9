/*
 * Drives the naming step after a device is found: it checks the chosen name against names already
 * in the room, may register the device with the SDK and update its info, creates a room when
 * needed, and adds the device as an endpoint of a family. addDevice picks the path: lockDevice
 * first for a plain standalone device, otherwise straight to room handling, where a room id of "0"
 * goes through createRoom, which then calls addDevice2Room with the new room's id. addDevice2Room
 * either fetches a heartbeat host in GetHeardBeatHostTask or calls addEndpoint directly, and
 * addEndpoint does the final name check and upload. Work runs on the RxJava io scheduler or in an
 * AsyncTask, and results come back on the main thread, where the view's progress dialog is shown
 * at the start and dismissed when a step fails or the flow ends. mGroupItemInfos and mVGroup are
 * set by addDevice and read by the later steps, so addDevice must start each flow.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLSubdevResult;
import cn.com.broadlink.sdk.result.controller.BLUpdateDeviceResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.app.product.utils.ProbeDeviceContainer;
import cn.com.broadlink.unify.app.product.view.IFindDeviceSetNameView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.DataDevServiceResult;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLGroupItemInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.data.MessageRoomListInfo;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindDeviceSetNamePresenter extends IBasePresenter<IFindDeviceSetNameView> {

    public BLEndpointDataManager mEndpointDataManager;
    public BLRoomDataManager     mRoomDataManager;

    public BLEndpointNameFactory mEndpointNameFactory;
    /**
     * Group members for a combined device, set by addDevice; when non-null, addDevice2Room skips
     * the heartbeat lookup and addEndpoint stores them with devicetype flag 2 and the category id.
     */
    public List<BLGroupItemInfo> mGroupItemInfos;
    /**
     * Set by addDevice and copied onto the endpoint in addEndpoint only when non-empty.
     */
    public String mVGroup;

    /**
     * Dependencies are supplied by FindDeviceSetNamePresenter_Factory; none are null-checked here.
     */
    public FindDeviceSetNamePresenter(BLEndpointDataManager bLEndpointDataManager, BLRoomDataManager bLRoomDataManager, BLEndpointNameFactory endpointNameFactory) {
        mEndpointDataManager = bLEndpointDataManager;
        mRoomDataManager = bLRoomDataManager;
        mEndpointNameFactory = endpointNameFactory;
    }

    /**
     * Renames an existing endpoint on the server. The duplicate check passes the endpoint's id and
     * room id with the new name, and a clash reported to an attached view stops before any request
     * is made.
     */
    public void modifyName(BLEndpointInfo endpointinfo, String name) {
        if (mEndpointNameFactory.existName(endpointinfo.getEndpointId(), endpointinfo.getRoomId(), name) && isViewAttached()) {
            getMvpView().endpointNameExist();
            return;
        }
        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // and view calls below happen on the UI thread.
        mEndpointDataManager.modifyEndpointName(endpointinfo.getEndpointId(), name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseDataResult>() {

            // Captured once, when this observer is created; with no view attached it stays null
            // and no dialog is shown or dismissed.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {
                if (progressDialog != null) {
                    progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BaseDataResult value) {
                // The result is passed on whether or not the server reported success; the view
                // decides what to show.
                if (isViewAttached()) {
                    getMvpView().modifyInfoResult(value);
                }
            }

            // Errors are routed to onComplete so that the dialog is dismissed on both paths. The
            // error is shown as a toast.
            @Override
            public void onError(Throwable e) {
                onComplete();
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1004));
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public BLRoomInfo roomInfo(String roomId) {
        return mRoomDataManager.roomInfo(roomId);
    }

    public BLEndpointInfo endpointInfo(String endpointId) {
        return mEndpointDataManager.endpointInfo(endpointId);
    }

    public boolean isExistName(String roomId, String name) {
        return mEndpointNameFactory.existName(roomId, name);
    }

    /**
     * Checks a group name in the room, handing the endpoint's id and name and the member list to
     * the name factory for the comparison.
     */
    public boolean isGroupExitName(String endpointId, String endpointName, String roomId, String groupName, List<String> groupdevice) {
        return mEndpointNameFactory.existName(endpointId, endpointName, roomId, groupName, groupdevice);
    }

    /**
     * 添加设备的流程
     * @param name 设备名字 String
     * @param addDevice 配网设备信息 BLDNADevice
     * @param familyInfo 智能家庭信息 BLFamilyInfo
     * @param roomInfo 房间信息 BLRoomInfo
     * @param productInfo 产品信息
     * @param groupItemInfos 添加组合设备信息
     * @param categoryId 组合设备对应产品的虚拟ID
     */
    public void addDevice(String name, BLDNADevice addDevice, BLFamilyInfo familyInfo, BLRoomInfo roomInfo, BLProductInfo productInfo, List<BLGroupItemInfo> groupItemInfos, String categoryId, String vGroup) {
        // The profile is parsed once here and handed through every later step that builds the
        // endpoint.
        BLProductProfileInfo opGroup = BLProductProfileParser.parseObject(productInfo.getProfile());
        mGroupItemInfos = groupItemInfos;
        mVGroup = vGroup;
        // Without a family, the currently cached family id is used.
        String familyId = familyInfo != null ? familyInfo.getFamilyId() : BLFamilyCacheHelper.curtFamilyID();

        // Shown here and dismissed by whichever step fails or finishes last; this call reaches the
        // view without checking that it is attached.
        getMvpView().progressDialog().show();
        // Only a standalone device (no parent did, not locked, no group members, device flag 0)
        // goes through lockDevice first; sub-devices, locked devices and groups go straight to
        // room handling.
        if (TextUtils.isEmpty(addDevice.getpDid()) && !addDevice.isLock() && groupItemInfos == null && addDevice.getDeviceFlag() == 0) {
            lockDevice(addDevice, name, productInfo.getShortcuticon(), familyId, roomInfo, opGroup);
        } else {
            // A room id of "0" makes createRoom add a room named after roomInfo first; categoryId
            // is not carried along that path.
            if (roomInfo.getRoomid().equals("0")) {
                this.createRoom(roomInfo.getName(), familyId, name, addDevice, productInfo.getShortcuticon(), opGroup);
            } else {
                this.addDevice2Room(addDevice, name, productInfo.getShortcuticon(), familyId, roomInfo.getRoomid(), opGroup, categoryId);
            }
        }
    }

    /**
     * Registers the device with the SDK controller, renames it as a sub-device of its parent did,
     * and on a successful result continues with addDevice2Room with a null category id. A failed
     * result stops the flow, and onComplete or onError dismisses the dialog with no message.
     */
    private void modifySubDeviceInfo(final BLDNADevice addDevice, final String name, final String icon, final String familyId, final String roomId, BLProductProfileInfo opGroup) {
        Observable.create(new ObservableOnSubscribe<BLSubdevResult>() {
            @Override
            public void subscribe(ObservableEmitter<BLSubdevResult> emitter) {
                BLLet.Controller.addDevice(addDevice);
                emitter.onNext(BLLet.Controller.subDevModify(addDevice.getpDid(), addDevice.getDid(), name, true, (short) addDevice.getType()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLSubdevResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BLSubdevResult subdevResult) {
                if (subdevResult != null && subdevResult.succeed()) {
                    addDevice2Room(addDevice, name, icon, familyId, roomId, opGroup, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                onComplete();
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                }
            }
        });
    }

    /**
     * Registers the device with the SDK, calls updateDeviceInfo up to five times, and on success
     * either creates the room or adds to the existing one, the same branch addDevice takes, with a
     * null categoryId.
     */
    private void lockDevice(final BLDNADevice addDevice, final String name, final String icon, final String familyId, final BLRoomInfo roomInfo, final BLProductProfileInfo opLet) {
        Observable.create(new ObservableOnSubscribe<BLUpdateDeviceResult>() {
            @Override
            public void subscribe(ObservableEmitter<BLUpdateDeviceResult> emitter) {
                BLLet.Controller.addDevice(addDevice);
                BLBaseResult result = null;
                // Example: failure, failure, success stops after the third call; five failures
                // leave result holding the fifth response, which onNext then reports through
                // errorMsgShow.
                for (int i = 0; i < 5; i++) {
                    result = BLLet.Controller.updateDeviceInfo(addDevice.getDid(), addDevice.getName(), true);
                    if (result != null && result.succeed()) {
                        break;
                    }
                }
                ((Emitter) emitter).onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BLUpdateDeviceResult>() {
            @Override
            public void onNext(BLUpdateDeviceResult updateDeviceResult) {
                if (updateDeviceResult != null && updateDeviceResult.succeed()) {
                    if (roomInfo.getRoomid().equals("0")) {
                        createRoom(roomInfo.getName(), familyId, name, addDevice, icon, opLet);
                    } else {
                        addDevice2Room(addDevice, name, icon, familyId, roomInfo.getRoomid(), opLet, null);
                    }
                } else {
                    // On failure the dialog is dismissed and the error shown only while the view
                    // is still attached.
                    if (isViewAttached()) {
                        getMvpView().progressDialog().dismiss();
                        BLHttpErrCodeMsgUtils.errorMsgShow(updateDeviceResult);
                    }
                }
            }

            // onError dismisses the dialog and shows an error; onComplete is empty.
            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                }
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1004));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Does nothing when the view is detached. Standalone devices (no parent did, no group items
     * from addDevice, flag 0) first look up a heartbeat host in GetHeardBeatHostTask; sub-devices
     * and groups go straight to addEndpoint with a null host.
     */
    private void addDevice2Room(BLDNADevice addDevice, String name, String icon, String familyId, String roomId, BLProductProfileInfo opLet, String categoryId) {
        if (isViewAttached()) {
            if (TextUtils.isEmpty(addDevice.getpDid()) && mGroupItemInfos == null && addDevice.getDeviceFlag() == 0) {
                new GetHeardBeatHostTask(addDevice, name, icon, familyId, roomId, opLet, categoryId).execute();
            } else {
                addEndpoint(addDevice, name, icon, familyId, roomId, opLet, categoryId, null);
            }
        }
    }

    /**
     * Fetches the device's service info on a background thread to find a heartbeat host, then
     * continues with addEndpoint on the main thread. As an inner class it uses the presenter's
     * view and methods directly.
     */
    public class GetHeardBeatHostTask extends AsyncTask<Void, Void, BaseDataResult> {

        public BLDNADevice    addDevice;
        public String         name;
        public String         icon;
        public String         familyId;
        public String         roomId;
        public BLProductProfileInfo profileInfo;
        public String         categoryId;
        /**
         * Host of the first server in the service list; stays null when the call fails or the list
         * is empty.
         */
        public String         heardbeathost;

        private GetHeardBeatHostTask(BLDNADevice addDevice, String name, String icon, String familyId, String roomId, BLProductProfileInfo profileInfo, String categoryId) {
            this.addDevice = addDevice;
            this.name = name;
            this.icon = icon;
            this.familyId = familyId;
            this.roomId = roomId;
            this.profileInfo = profileInfo;
            this.categoryId = categoryId;
        }

        @Override
        public BaseDataResult doInBackground(Void... voids) {
            BaseDataResult<DataDevServiceResult> result = BLEndpointSDKHelper.deviceService(addDevice.getDid());
            if (result != null && result.isSuccess()) {
                DataDevServiceResult serviceResult = result.dataInfo(DataDevServiceResult.class);
                if (serviceResult != null && serviceResult.getServerlist() != null && !serviceResult.getServerlist().isEmpty()) {
                    // Only the first server counts; with two servers listed, the second host is
                    // ignored.
                    heardbeathost = serviceResult.getServerlist().get(0).getHost();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(BaseDataResult result) {
            super.onPostExecute(result);
            // Only a null result or status -4000 stops the flow with a toast; any other result,
            // even an unsuccessful one, goes on to addEndpoint, with heardbeathost possibly null.
            if (result == null || result.getStatus() == -4000) {
                if (isViewAttached() && getMvpView().progressDialog() != null) {
                    getMvpView().progressDialog().dismiss();
                }
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1004));
            } else {
                addEndpoint(addDevice, name, icon, familyId, roomId, profileInfo, categoryId, heardbeathost);
            }
        }
    }

    /**
     * Builds the endpoint from the SDK device, profile and heartbeat host, applies the chosen
     * icon, name, room and next order, then uploads it to the family. The name check here uses the
     * room id that reached this step, which after createRoom is the new room's id.
     */
    private void addEndpoint(final BLDNADevice addDevice, String name, String icon, String familyId, String roomId, BLProductProfileInfo profileInfo, String categoryId, String heartbeatHost) {
        final BLEndpointInfo endpointInfo = EndpointUtils.device2EndpointInfo(addDevice, profileInfo, heartbeatHost);
        endpointInfo.setIcon(icon);
        endpointInfo.setFriendlyName(name);
        endpointInfo.setRoomId(roomId);
        // One above the highest order among cached endpoints; see getEndpointOrder.
        endpointInfo.setOrder(this.getEndpointOrder());
        if (!TextUtils.isEmpty(mVGroup)) {
            endpointInfo.setVGroup(mVGroup);
        }
        if (mGroupItemInfos != null) {
            endpointInfo.setGroupdevice(mGroupItemInfos);
            // Group endpoints get devicetype flag 2 and carry categoryId, which is null when the
            // flow went through createRoom.
            endpointInfo.setDevicetypeFlag(2);
            BLEndpointExtendInfo endpointExtendInfo = endpointInfo.getExtendInfo();
            endpointExtendInfo.setCategoryId(categoryId);
            endpointInfo.setExtendInfo(endpointExtendInfo);
        }
        if (mEndpointNameFactory.existName(roomId, endpointInfo.getFriendlyName())) {
            if (isViewAttached()) {
                if (getMvpView().progressDialog() != null) {
                    getMvpView().progressDialog().dismiss();
                }
                getMvpView().endpointNameExist();
            }
            return;
        }
        mEndpointDataManager.addEndpoint(familyId, endpointInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ResultAddEndpoint>() {

            @Override
            public void onNext(ResultAddEndpoint value) {
                // Probe caches for this device's mac and did are cleared and resetDeviceNewconfig
                // is called only on success and only with the view attached, before the view is
                // told.
                if (value != null && value.isSuccess()) {
                    if (isViewAttached()) {
                        ProbeDeviceContainer.instance().removeDeviceApCache(addDevice.getMac());
                        BLEndpointSDKHelper.resetDeviceNewconfig(addDevice.getDid());
                        ProbeDeviceContainer.instance().removeDeviceFromWifiList(addDevice.getDid());
                        ProbeDeviceContainer.instance().removeDeviceFromSubDevList(addDevice.getDid());
                        ProbeDeviceContainer.instance().removeDeviceFromFastconList(addDevice.getDid());
                        getMvpView().addSuccess(endpointInfo);
                    }

                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1004));
                }
            }

            // A non-success value or an error shows an error message, and onComplete dismisses the dialog.
            @Override
            public void onError(Throwable e) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_1004));
                onComplete();
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                }
            }
        });
    }

    /**
     * Creates a room holding only the given name in the family, then adds the device to the first
     * room the server returns. categoryId is not passed on from here.
     */
    private void createRoom(String name, final String familyId, final String deviceName, final BLDNADevice device, final String deviceIcon, final BLProductProfileInfo profileInfo) {
        BLRoomInfo roomInfo = new BLRoomInfo();
        roomInfo.setName(name);
        mRoomDataManager.addRoom(familyId, roomInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BaseDataResult<DataEditRoom>>() {
            @Override
            public void onNext(BaseDataResult<DataEditRoom> value) {
                if (value != null && value.isSuccess()) {
                    // Posted on the default EventBus before the view check, so subscribers get it
                    // even if this screen is gone.
                    EventBus.getDefault().post(new MessageRoomListInfo(null));
                    if (isViewAttached()) {
                        // Both the view update and the next step use the first entry of the
                        // returned added-room list.
                        getMvpView().updateRoomInfo(value.dataInfo(DataEditRoom.class).getAddroom().get(0));
                        addDevice2Room(device, deviceName, deviceIcon, familyId, value.dataInfo(DataEditRoom.class).getAddroom().get(0).getRoomid(), profileInfo, null);
                    }
                } else {
                    if (isViewAttached()) {
                        getMvpView().progressDialog().dismiss();
                        BLHttpErrCodeMsgUtils.errorMsgShow(value);
                    }
                }
            }

            // A failed request only dismisses the dialog; no message is shown, unlike the other
            // steps.
            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().progressDialog().dismiss();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns one more than the largest order among cached endpoints, with the search starting at
     * 0. Example: orders 3, 7, 5 give 8; an empty cache, or one with only negative orders, gives
     * 1.
     */
    private int getEndpointOrder() {
        int order = 0;
        List<BLEndpointInfo> endpointCacheList = mEndpointDataManager.endpointCacheList();
        for (BLEndpointInfo bLEndpointInfo : endpointCacheList) {
            order = bLEndpointInfo.getOrder() > order ? bLEndpointInfo.getOrder() : order;
        }
        return order + 1;
    }
}
