/*
 * Backs a room detail screen: it renames or deletes a room through BLRoomDataManager and lists the
 * room's endpoints from BLEndpointDataManager's cache. modifyRoomName checks the family's cached
 * rooms for a name clash before sending the rename, while deleteRoom sends its request directly.
 * Both remote calls run on the io scheduler with callbacks on the main thread. Both show the
 * view's progress dialog while pending and notify the view only on a successful result.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IRoomInfoMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoomInfoPresenter extends IBasePresenter<IRoomInfoMvpView> {

    public BLEndpointDataManager mEndpointDataManager;
    public BLRoomDataManager mRoomDataManager;

    public RoomInfoPresenter(BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
        mEndpointDataManager = endpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    /**
     * Looks for another room of the family with exactly the same name, skipping the room being
     * renamed, so keeping its current name is allowed. The comparison is case-sensitive, so
     * "Kitchen" and "kitchen" do not clash here.
     */
    private boolean exitRoomName(String familyId, String roomId, String roomName) {
        List<BLRoomInfo> list = mRoomDataManager.roomCacheList(familyId);
        for (BLRoomInfo roomInfo : list) {
            if (!roomInfo.getRoomid().equals(roomId)) {
                if (roomInfo.getName().equals(roomName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void deleteRoom(String familyId, String roomId) {
        mRoomDataManager.deleteRoom(familyId, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    // Taken when the observer is built, before subscribing, so it is null if no
                    // view was attached at call time.
                    private BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;


                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        if (baseDataResult!=null&&baseDataResult.isSuccess() && isViewAttached()) {
                            getMvpView().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors skip the view and only dismiss the dialog; RxJava sends either
                        // onError or onComplete, so this delegation is the only dismissal on
                        // failure.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Synchronous read of the endpoint cache for one room, keyed by room id.
     */
    public List<BLEndpointInfo> endpointInfoList(String roomId) {
        return mEndpointDataManager.endpointCacheListByRoom(roomId);
    }

    public void modifyRoomName(BLRoomInfo room, String roomName) {
        // Family and room ids come from the room object itself, so the clash check covers the
        // family that room belongs to.
        String familyId = room.getFamilyId();
        String roomId = room.getRoomid();
        if (exitRoomName(familyId, roomId, roomName) && isViewAttached()) {
            getMvpView().onExitRoomName();
            return;
        }
        mRoomDataManager.editRoomName(room, roomName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    private BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;


                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }


                    @Override
                    public void onNext(BaseDataResult result) {
                        // A failed result or an error ends with the dialog dismissed and no view
                        // callback.
                        if (result!=null&&result.isSuccess() && isViewAttached()) {
                            getMvpView().onModifyRoomNameSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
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
