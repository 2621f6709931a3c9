/*
 * Supports reordering rooms: roomList builds the list to edit from the room cache, and
 * editRoomOrder sends the chosen order to BLRoomDataManager. roomList is a synchronous read of
 * both the room and endpoint caches. editRoomOrder runs on the io scheduler with callbacks on the
 * main thread and shows a progress dialog while pending.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IRoomOrderEditMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomOrderEditPresenter extends IBasePresenter<IRoomOrderEditMvpView> {

    public BLRoomDataManager mBLRoomDataManager;
    public BLEndpointDataManager mEndpointDataManager;

    public RoomOrderEditPresenter(BLRoomDataManager bLRoomDataManager, BLEndpointDataManager endpointDataManager) {
        mBLRoomDataManager = bLRoomDataManager;
        mEndpointDataManager = endpointDataManager;
    }

    /** Rooms from the cache that contain at least one endpoint. */
    public List<BLRoomInfo> roomList() {
        // A new list is built and the cache list is only read; rooms keep the cache's order, so
        // rooms R1 with two endpoints and R2 with none yield [R1].
        List<BLRoomInfo> roomList = new ArrayList<BLRoomInfo>();
        List<BLRoomInfo> list = mBLRoomDataManager.roomCacheList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            BLRoomInfo roomInfo = (BLRoomInfo) iterator.next();
            // One endpoint-cache lookup per room, keyed by room id; a room whose lookup is empty
            // is left out.
            if (!mEndpointDataManager.endpointCacheListByRoom(roomInfo.getRoomid()).isEmpty()) {
                roomList.add(roomInfo);
            }
        }
        return roomList;
    }

    public void editRoomOrder(List<BLRoomInfo> list) {
        // The list is sent in the order given; the view hears back only through
        // onEditRoomOrderSuccess.
        mBLRoomDataManager.editRoomOrder(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    // Fetched at construction, before subscribing, from the view attached at call
                    // time; null otherwise.
                    private BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        if (isViewAttached() && baseDataResult != null && baseDataResult.isSuccess()) {
                            getMvpView().onEditRoomOrderSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and failed results only dismiss the dialog; onError and
                        // onComplete are exclusive in RxJava, so this call is the dismissal on the
                        // error path.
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
