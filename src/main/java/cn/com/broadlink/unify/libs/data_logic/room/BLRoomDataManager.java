/*
 * Keeps a family's rooms in step between the server's room service and a local database cache.
 * Each network method builds a request and calls RoomService; a concatMap then writes to
 * mRoomDBHelper only when the result reports success. The same result is re-emitted either way, so
 * callers see the server's answer. roomInfo and the roomCacheList methods read the cache alone and
 * make no request. Where no family id is given, the current family from BLFamilyCacheHelper is
 * used.
 */
package cn.com.broadlink.unify.libs.data_logic.room;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.libs.data_logic.room.db.DBRoomHelper;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.data_logic.room.service.RoomService;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataFamilyRoom;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.ParamEditRoom;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BLRoomDataManager {

    /**
     * Action strings set on each EditRoomInfo, so one editRoom request can mix adds, modifications
     * and deletions.
     */
    public interface RoomAction{

        String ADD    = "add";
        String MODIFY = "modify";
        String DEL    = "del";
    }

    /**
     * Local room cache. Every write to it in this class follows a successful server result.
     */
    public final DBRoomHelper mRoomDBHelper;


    public BLRoomDataManager(){
        mRoomDBHelper = new DBRoomHelper(AppDBHelper.class);
    }

    public Observable<BaseDataResult<DataFamilyRoom>> roomList(boolean isTest) {
        return roomList(BLFamilyCacheHelper.curtFamilyID(),isTest);
    }

    public Observable<BaseDataResult<DataFamilyRoom>> roomList(String familyID, boolean isTest) {
            // Any request error becomes a result with status -3004 instead of an error signal.
            // Subscribers get it through onNext, and it still passes through the concatMap below.
            return RoomService.Creater.newService(isTest).roomList(familyID).onErrorReturn(new Function<Throwable, BaseDataResult<DataFamilyRoom>>() {
                @NonNull
                @Override
                public BaseDataResult<DataFamilyRoom> apply(@NonNull Throwable e) throws Exception {
                    BaseDataResult<DataFamilyRoom> result = new BaseDataResult<>();
                    result.setStatus(-3004);
                    return result;
                }
            }).concatMap(new Function<BaseDataResult<DataFamilyRoom>, ObservableSource<? extends BaseDataResult<DataFamilyRoom>>>() {
                @Override
                public ObservableSource<? extends BaseDataResult<DataFamilyRoom>> apply(BaseDataResult<DataFamilyRoom> result)
                        throws Exception {
                    // On success, the cached rooms for familyID are cleared before the response's
                    // room list is written, so the cache holds the server's list rather than a mix
                    // with older rows.
                    if (result != null && result.isSuccess()) {
                        mRoomDBHelper.deleteFamilyRooms(familyID);
                        mRoomDBHelper.updateAllRoom(result.dataInfo(DataFamilyRoom.class).getRoomList(), familyID);
                    }
                    return Observable.just(result);
                }
            });
    }

    public Observable<BaseDataResult<DataEditRoom>> addRoom(BLRoomInfo roomInfo){
        return addRoom(BLFamilyCacheHelper.curtFamilyID(),roomInfo);
    }

    /**
     * An empty familyId falls back to the current family. The chosen id is also written into the
     * caller's roomInfo, so that object changes even if the request fails.
     */
    public Observable<BaseDataResult<DataEditRoom>> addRoom(String familyId,final BLRoomInfo roomInfo){
        final String finalFamilyId = TextUtils.isEmpty(familyId)?BLFamilyCacheHelper.curtFamilyID():familyId;
        roomInfo.setFamilyId(finalFamilyId);
        ParamEditRoom param = new ParamEditRoom();
        List<ParamEditRoom.EditRoomInfo> paramEditList = new ArrayList<>();
        ParamEditRoom.EditRoomInfo editRoomInfo = new ParamEditRoom.EditRoomInfo(roomInfo);
        editRoomInfo.setAction(RoomAction.ADD);
        paramEditList.add(editRoomInfo);
        param.setManageinfo(paramEditList);
        // The service is created with Boolean.TRUE here, whereas roomList passes the caller's
        // isTest flag.
        return RoomService.Creater
                .newService(Boolean.TRUE)
                .editRoom(finalFamilyId, param)
                .concatMap(new Function<BaseDataResult<DataEditRoom>, ObservableSource<? extends BaseDataResult<DataEditRoom>>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult<DataEditRoom>> apply(BaseDataResult<DataEditRoom> result)
                            throws Exception {
                        if (result != null && result.isSuccess()) {
                            // Caches the first room of the response's addroom list, not the
                            // roomInfo passed in, under the family id the request used.
                            mRoomDBHelper.createRoom(result.dataInfo(DataEditRoom.class).getAddroom().get(0), finalFamilyId);
                        }
                        return Observable.just(result);
                    }
                });
    }

    public BLRoomInfo roomInfo(String roomId){
        return mRoomDBHelper.roomInfo(roomId);
    }

    public List<BLRoomInfo> roomCacheList(){
        return roomCacheList(BLFamilyCacheHelper.curtFamilyID());
    }

    /**
     * Same empty-id fallback as roomCacheList, but asks the cache for rooms ordered by creation
     * time.
     */
    public List<BLRoomInfo> roomCacheListOrderByCreatTime(String familyID){
        familyID = TextUtils.isEmpty(familyID)?BLFamilyCacheHelper.curtFamilyID():familyID;
        return mRoomDBHelper.familyRoomListOrderByCreatTime(familyID);
    }

    public List<BLRoomInfo> roomCacheList(String familyID){
        familyID = TextUtils.isEmpty(familyID)?BLFamilyCacheHelper.curtFamilyID():familyID;
        return mRoomDBHelper.familyRoomList(familyID);
    }

    /**
     * The new name is set only on the EditRoomInfo built from roomInfo. roomInfo keeps its old
     * name until the server reports success; it is then renamed and written to the cache. A failed
     * call therefore leaves both the caller's object and the cache unchanged.
     */
    public Observable<BaseDataResult> editRoomName(BLRoomInfo roomInfo,String na){
        ParamEditRoom param = new ParamEditRoom();
        List<ParamEditRoom.EditRoomInfo> paramEditList = new ArrayList<>();
        final BLRoomInfo modifyInfo = roomInfo;
        final String finalName = na;
        ParamEditRoom.EditRoomInfo editRoomInfo = new ParamEditRoom.EditRoomInfo(modifyInfo);
        editRoomInfo.setName(finalName);
        editRoomInfo.setAction(RoomAction.MODIFY);
        paramEditList.add(editRoomInfo);
        param.setManageinfo(paramEditList);
        final String familyId = TextUtils.isEmpty(roomInfo.getFamilyId())?BLFamilyCacheHelper.curtFamilyID():roomInfo.getFamilyId();
        return RoomService.Creater.newService(Boolean.TRUE)
                .editRoom(familyId, param).concatMap(new Function<BaseDataResult<DataEditRoom>, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult<DataEditRoom> result)
                            throws Exception {
                        if(result != null && result.isSuccess()){
                            modifyInfo.setName(finalName);
                            mRoomDBHelper.updateRoomInfo(modifyInfo);
                        }
                        return Observable.just(result);
                    }
                });

    }

    public Observable<BaseDataResult> deleteRoom(String roomId){
        return deleteRoom(BLFamilyCacheHelper.curtFamilyID(),roomId);
    }

    /**
     * familyId is passed to the service as given, with no fallback for an empty value. The request
     * carries only the room id and the del action.
     */
    public Observable<BaseDataResult> deleteRoom(String familyId,String roomId){
        ParamEditRoom param = new ParamEditRoom();
        List<ParamEditRoom.EditRoomInfo> paramEditList = new ArrayList<>();
        final String finalRoomId = roomId;
        ParamEditRoom.EditRoomInfo editRoomInfo = new ParamEditRoom.EditRoomInfo();
        editRoomInfo.setAction(RoomAction.DEL);
        editRoomInfo.setRoomid(finalRoomId);
        paramEditList.add(editRoomInfo);
        param.setManageinfo(paramEditList);
        return RoomService.Creater.newService(Boolean.TRUE).editRoom(familyId, param)
                .concatMap(new Function<BaseDataResult<DataEditRoom>, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult<DataEditRoom> result)
                            throws Exception {
                        if(result != null && result.isSuccess()){
                            mRoomDBHelper.deleteRoom(finalRoomId);
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Deletions go first in the request, then one modify entry per room in orderRoomList.
     * deleteRoomList may be null to skip deletions, but orderRoomList is iterated directly and
     * must not be null.
     */
    public Observable<BaseDataResult> editRoom(final List<BLRoomInfo> orderRoomList, final List<BLRoomInfo> deleteRoomList){
        ParamEditRoom param = new ParamEditRoom();
        List<ParamEditRoom.EditRoomInfo> paramEditList = new ArrayList<>();
        if (deleteRoomList != null) {
            for (BLRoomInfo mainInfo : deleteRoomList) {
                ParamEditRoom.EditRoomInfo editRoomInfo = new ParamEditRoom.EditRoomInfo();
                editRoomInfo.setAction(RoomAction.DEL);
                editRoomInfo.setRoomid(mainInfo.getRoomid());
                paramEditList.add(editRoomInfo);
            }
        }
        // Example: deleting A and B while ordering C, D sends del A, del B, modify C, modify D in
        // one request.
        for (BLRoomInfo mainInfo : orderRoomList) {
            ParamEditRoom.EditRoomInfo editRoomInfo = new ParamEditRoom.EditRoomInfo(mainInfo);
            editRoomInfo.setAction(RoomAction.MODIFY);
            paramEditList.add(editRoomInfo);
        }
        param.setManageinfo(paramEditList);
        // Always targets the current family, read here and again when the cache is updated.
        return RoomService.Creater
                .newService(Boolean.TRUE)
                .editRoom(BLFamilyCacheHelper.curtFamilyID(), param)
                .concatMap(new Function<BaseDataResult<DataEditRoom>, ObservableSource<? extends BaseDataResult>>() {
                    @Override
                    public ObservableSource<? extends BaseDataResult> apply(BaseDataResult<DataEditRoom> result)
                            throws Exception {
                        if (result != null && result.isSuccess()) {
                            mRoomDBHelper.deleteRoom(deleteRoomList);
                            mRoomDBHelper.updateAllRoom(orderRoomList, BLFamilyCacheHelper.curtFamilyID());
                        }
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Reorder only: every room is sent as a modify entry and nothing is deleted.
     */
    public Observable<BaseDataResult> editRoomOrder(final List<BLRoomInfo> roomList){
       return editRoom(roomList,null);
    }
}
