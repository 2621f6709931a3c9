/*
 * Adds a room to a family after a duplicate-name check against the local room cache. createRoom
 * consults exitRoomName first. When the name is taken and a view is attached, it reports
 * onExitRoomName instead of sending a request. Otherwise it sends a new BLRoomInfo carrying only
 * the name and forwards the result to the view.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IRoomAddMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoomAddPresenter extends IBasePresenter<IRoomAddMvpView> {
    public BLRoomDataManager mRoomDataManager;

    public RoomAddPresenter(BLRoomDataManager roomDataManager) {
        mRoomDataManager = roomDataManager;
    }

    public void createRoom(String familyId, String roomName) {
        if (exitRoomName(familyId, roomName) && isViewAttached()) {
            getMvpView().onExitRoomName();
            return;
        }
        BLRoomInfo room = new BLRoomInfo();
        room.setName(roomName);
        mRoomDataManager.addRoom(familyId, room).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataEditRoom>>() {
                    // This presenter takes its dialog in onSubscribe, through
                    // addRoomProgressDialog, rather than when the observer is built; onSubscribe
                    // runs before any result arrives, so show and dismiss still pair up.
                    BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = isViewAttached() ? getMvpView().addRoomProgressDialog() : null;
                        if(progressDialog != null){
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataEditRoom> result) {
                        if (isViewAttached()) {
                            // The whole result, successful or not, is passed to the view
                            // unchecked; errors produce no view call and only dismiss the dialog.
                            getMvpView().onAddRoomResult(result);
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

    /**
     * Matches case-insensitively against every cached room of the family, so an existing "Kitchen"
     * makes "kitchen" count as taken; an empty cache gives false.
     */
    public boolean exitRoomName(String familyId, String roomName) {
        List<BLRoomInfo> list = mRoomDataManager.roomCacheList(familyId);
        for (BLRoomInfo roomInfo : list) {
            String lowerCaseName = roomInfo.getName().toLowerCase();
            if (lowerCaseName.equals(roomName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
