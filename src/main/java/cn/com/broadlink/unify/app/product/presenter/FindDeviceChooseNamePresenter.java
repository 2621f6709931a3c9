/*
 * Moves an endpoint into a room, creating the room first when the chosen id is "0". modifyRoom
 * checks, through mEndpointNameFactory, whether the endpoint's name or its virtual group devices'
 * names already exist in the target room. It reports clashes through endpointNameExist; otherwise
 * it sends modifyEndpointRoom and passes the result to modifyRoomResult. createRoom adds the room
 * to the current family and then re-enters modifyRoom with the new room's id. The view's progress
 * dialog is shown while each request runs.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.app.product.view.IChooseNameMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevGroupInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointGroupTools;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FindDeviceChooseNamePresenter extends IBasePresenter<IChooseNameMvpView> {

    public BLEndpointDataManager mBLEndpointDataManager;
    public BLRoomDataManager     mRoomDataManager;
    public BLEndpointNameFactory mEndpointNameFactory;

    public FindDeviceChooseNamePresenter(BLEndpointDataManager blEndpointDataManager
            , BLRoomDataManager roomDataManager, BLEndpointNameFactory endpointNameFactory) {
        mBLEndpointDataManager = blEndpointDataManager;
        mEndpointNameFactory = endpointNameFactory;
        mRoomDataManager = roomDataManager;
    }

    /**
     * The new room carries only its name. On success, the first entry of getAddroom is taken as
     * the created room, and its id and name are passed on to modifyRoom.
     */
    private void createRoom(final BLEndpointInfo endpointInfo, String roomName, String familyId) {

        BLRoomInfo roomInfo = new BLRoomInfo();
        roomInfo.setName(roomName);

        mRoomDataManager.addRoom(familyId, roomInfo).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<BaseDataResult<DataEditRoom>>() {
                            // The dialog is fetched once, when the observer is built. If the view
                            // is already detached it stays null, and every dialog call below is
                            // skipped.
                            public BLProgressDialog progressDialog = isViewAttached()
                                                              ? getMvpView().progressDialog()
                                                              : null;

                            @Override
                            public void onComplete() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error only closes the dialog through onComplete. This path
                                // reports no result to the view.
                                onComplete();
                            }

                            @Override
                            public void onStart() {
                                if (progressDialog != null) {
                                    progressDialog.setMessage(BLMultiResourceFactory.text(
                                            R.string.common_general_saving));
                                    progressDialog.show();
                                }
                            }

                            @Override
                            public void onNext(BaseDataResult<DataEditRoom> baseDataResult) {
                                if (baseDataResult != null && baseDataResult.isSuccess()) {
                                    BLRoomInfo addRoom = baseDataResult.dataInfo(DataEditRoom.class)
                                                                       .getAddroom()
                                                                       .get(0);
                                    // Chaining here means the endpoint and group name checks run
                                    // against the newly created room before the move is sent.
                                    modifyRoom(endpointInfo, addRoom.getRoomid(), addRoom.getName());
                                } else {
                                    if (isViewAttached()) {
                                        // The dialog is dismissed through the view rather than the
                                        // captured field. The result passed on may be null.
                                        getMvpView().progressDialog().dismiss();
                                        getMvpView().modifyRoomResult(baseDataResult);
                                    }
                                }
                            }
                        });
    }

    /**
     * 修改设备房间
     *
     * @param endpointInfo 设备信息
     * @param newRoomId    新的房间id
     * @param newRoomName  新的房间名字，新房间时需要
     */
    public void modifyRoom(final BLEndpointInfo endpointInfo, String newRoomId, String newRoomName) {

        // "0" marks a room that does not exist yet. The room is created in the family returned by
        // curtFamilyID, and the rest of the method is left to the chained call.
        if (newRoomId.equals("0")) {
            createRoom(endpointInfo, newRoomName, BLFamilyCacheHelper.curtFamilyID());
            return;

        } else {
            // A clash on the endpoint's own name is reported with null. A non-null list means that
            // only group devices clash.
            if (mEndpointNameFactory.existName(newRoomId, endpointInfo.getFriendlyName())) {
                if (isViewAttached()) {
                    getMvpView().endpointNameExist(null);
                }
                return;
            }

            // A null parse result is treated as no groups. Entries without a VDevice are skipped.
            List<BLDevGroupInfo> vGroup = EndpointGroupTools.parseGroupInfoList(endpointInfo.getVGroup());
            ArrayList<BLDevGroupInfo> dupGroup = new ArrayList<>();
            if(vGroup != null){
                for (BLDevGroupInfo info : vGroup) {
                    if(info.getVDevice() != null
                            && mEndpointNameFactory.existName(newRoomId,info.getVDevice().getName())){
                        dupGroup.add(info);
                    }
                }
            }
            // All clashing group entries are collected before reporting, so the view gets every
            // duplicate in one call.
            if(!dupGroup.isEmpty()){
                if (isViewAttached()) {
                    getMvpView().endpointNameExist(dupGroup);
                }
                return;
            }
        }

        mBLEndpointDataManager.modifyEndpointRoom(endpointInfo.getEndpointId(), newRoomId)
                                .subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new Observer<BaseDataResult>() {
                                   public BLProgressDialog progressDialog = isViewAttached()
                                                                     ? getMvpView().progressDialog()
                                                                     : null;

                                   @Override
                                   public void onSubscribe(Disposable d) {
                                       // The dialog is shown only if it is not already showing,
                                       // and with the saving message.
                                       if (progressDialog != null && !progressDialog.isShowing()) {
                                           progressDialog.setMessage(BLMultiResourceFactory.text(
                                                   R.string.common_general_saving));
                                           progressDialog.show();
                                       }
                                   }

                                   @Override
                                   public void onComplete() {
                                       // Dismissal also requires an attached view, unlike the
                                       // createRoom observer.
                                       if (isViewAttached() && progressDialog != null) {
                                           progressDialog.dismiss();
                                       }
                                   }

                                   @Override
                                   public void onNext(BaseDataResult result) {
                                       if (isViewAttached()) {
                                           getMvpView().modifyRoomResult(result);
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       // Errors close the dialog and report a null result to the view.
                                       onComplete();
                                       if (isViewAttached()) {
                                           getMvpView().modifyRoomResult(null);
                                       }
                                   }
                               });

    }
}
