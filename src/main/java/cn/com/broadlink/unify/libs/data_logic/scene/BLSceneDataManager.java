/*
 * Moves scene data between the cloud scene service, the local scene database and device control.
 * Remote operations build a request and call ISceneService. A concatMap or flatMap then writes the
 * change into mDBSceneHelper only when the server reports success, and passes the server result on
 * unchanged. Most calls read the current family id from BLFamilyCacheHelper when the method is
 * called, not when the Observable is subscribed. Local execution reads a scene's stored device
 * commands, sends them to devices one item at a time and emits a progress result per item.
 */
package cn.com.broadlink.unify.libs.data_logic.scene;

import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.data.BLSceneExecuteProgressResult;
import cn.com.broadlink.unify.libs.data_logic.scene.db.DBSceneHelper;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.ISceneService;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneHistoryList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneId;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamAddOrModifyScene;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamDeleteSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamQueryHistory;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamSceneAttributeUpdate;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamSceneExecute;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ResultSceneHistoryDetailList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyListResult;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BLSceneDataManager {

    /**
     * One database helper shared by every method; all cache reads and writes in this class go
     * through it.
     */
    public final DBSceneHelper mDBSceneHelper = new DBSceneHelper(AppDBHelper.class);

    /**
     * The action sent is "add" when the scene has no id yet and "update" otherwise. On success, a
     * new scene gets the id returned by the server, copied into both the request object and the
     * caller's blSceneInfo. The request object is then saved to the cache under the family id read
     * at call time. The server result is emitted as is, whether or not it succeeded.
     */
    public Observable<BaseDataResult> createOrUpdateScene(final BLSceneInfo blSceneInfo, List<SceneDevItemInfo> infoList) {
        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        final DataSceneInfo dataSceneInfo = new DataSceneInfo();
        dataSceneInfo.paste(blSceneInfo);
        dataSceneInfo.setScenedev(infoList);

        ParamAddOrModifyScene addOrModifyScene = new ParamAddOrModifyScene();
        addOrModifyScene.setSceneInfo(dataSceneInfo);
        return ISceneService.Creater.newService().createOrUpdateScene(blSceneInfo.getSceneId() == null ? "add" : "update", familyId, addOrModifyScene).concatMap(new Function<BaseDataResult<DataSceneId>, ObservableSource<? extends BaseDataResult>>() {

            @Override
            public ObservableSource<? extends BaseDataResult> apply(BaseDataResult<DataSceneId> dataSceneIdBaseDataResult) throws Exception {
                if (dataSceneIdBaseDataResult != null && dataSceneIdBaseDataResult.isSuccess()) {
                    // Only when the scene had no id is the response body read for one; for an
                    // update the existing id is kept.
                    if (dataSceneInfo.getSceneId() == null) {
                        DataSceneId dataSceneId = dataSceneIdBaseDataResult.dataInfo(DataSceneId.class);
                        String serviceSceneId = dataSceneId.getSceneId();
                        dataSceneInfo.setSceneId(serviceSceneId);
                        blSceneInfo.setSceneId(serviceSceneId);
                    }
                    mDBSceneHelper.createOrUpdateScene(familyId, dataSceneInfo);
                }
                return Observable.just(dataSceneIdBaseDataResult);
            }
        });
    }

    /**
     * Clears the local scene table only; no server call is made.
     */
    public void deleteAllDBScene() {
        mDBSceneHelper.deleteAllScene();
    }

    /**
     * Wraps the single id in a list so it takes the same request and cache cleanup path as the
     * batch delete.
     */
    public Observable<BaseDataResult> deleteScene(String sceneId) {
        ArrayList<String> sceneIdList = new ArrayList<>();
        sceneIdList.add(sceneId);
        return deleteScene(sceneIdList);
    }

    /**
     * The device command list is read from the cache when this method is called, not on
     * subscription. On subscribe, each device item is handled in order inside subscribe. After an
     * item's commands are sent, one result with a progress percentage and a status is emitted. The
     * stream completes after the last item, or at once when the list is empty.
     */
    public Observable<BLSceneExecuteProgressResult> executeSceneLocal(BLSceneInfo blSceneInfo) {
        final List<SceneDevItemInfo> sceneDevItemInfoList = mDBSceneHelper.sceneDevCmdListList(blSceneInfo.getSceneId());
        return Observable.create(new ObservableOnSubscribe<BLSceneExecuteProgressResult>() {

            @Override
            public void subscribe(ObservableEmitter<BLSceneExecuteProgressResult> emitter) throws Exception {
                for (int i = 0; i < sceneDevItemInfoList.size(); i++) {
                    BLSceneExecuteProgressResult blSceneExecuteProgressResult = new BLSceneExecuteProgressResult();
                    BLLogUtils.i("executeScene item:" + i);
                    SceneDevItemInfo sceneDevItemInfo = sceneDevItemInfoList.get(i);
                    // This status is always replaced below before the result is emitted.
                    blSceneExecuteProgressResult.setStatus(10002);
                    // Progress is the share of items done, truncated to an int: with 3 items it
                    // goes 33, 66, 100.
                    blSceneExecuteProgressResult.setProgress((int) (100.0f * (i + 1) / sceneDevItemInfoList.size()));
                    blSceneExecuteProgressResult.setDevItemInfo(sceneDevItemInfo);
                    List<BLStdData> blStdDataList = sceneDevItemInfo.getContentInfo().getCmdParamList();
                    // When the item has a gateway id, commands go to the gateway with the item's
                    // own endpoint id as the sub-device; otherwise they go straight to the
                    // endpoint with no sub-device.
                    String endPointId = TextUtils.isEmpty(sceneDevItemInfo.getGatewayId()) ? sceneDevItemInfo.getEndpointId() : sceneDevItemInfo.getGatewayId();
                    String subEndPointId = TextUtils.isEmpty(sceneDevItemInfo.getGatewayId()) ? null : sceneDevItemInfo.getEndpointId();

                    BLBaseResult result = null;
                    // Every command in the item is sent, but only the result of the last call is
                    // kept for the status.
                    for (BLStdData blStdData : blStdDataList) {
                        BLStdControlParam param = new BLStdControlParam();
                        param.setParams(blStdData.getParams());
                        param.setVals(blStdData.getVals());
                        result = BLEndpointSDKHelper.dnaCtrl(endPointId, subEndPointId, param);
                    }
                    // Status is 0 when the last command succeeded, and 10003 when it failed or
                    // when the item had no commands, since result then stays null.
                    blSceneExecuteProgressResult.setStatus(result == null || !result.succeed() ? 10003 : 0);
                    emitter.onNext(blSceneExecuteProgressResult);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Uses the family id stored on the scene itself, unlike the overload below, which takes it
     * from the caller. The request carries the scene id and the SDK license; the response holds
     * the remote task info.
     */
    public Observable<BaseDataResult<DataSceneTaskInfo>> executeSceneRemote(BLSceneInfo blSceneInfo) {
        final String familyId = blSceneInfo.getFamilyId();
        ParamSceneExecute paramSceneExecute = new ParamSceneExecute();
        paramSceneExecute.setSceneid(blSceneInfo.getSceneId());
        paramSceneExecute.setLicense(BLLet.getLicense());
        return ISceneService.Creater.newService().sceneExecute(familyId, paramSceneExecute);
    }

    public Observable<BaseDataResult<DataSceneTaskInfo>> executeSceneRemote(String familyId, BLSceneInfo blSceneInfo) {
        ParamSceneExecute paramSceneExecute = new ParamSceneExecute();
        paramSceneExecute.setSceneid(blSceneInfo.getSceneId());
        paramSceneExecute.setLicense(BLLet.getLicense());
        return ISceneService.Creater.newService().sceneExecute(familyId, paramSceneExecute);
    }

    /**
     * Cancels a remote execution by task id for the current family, with the SDK license attached.
     */
    public Observable<BaseDataResult> executeSceneRemoteCancel(String taskId) {
        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        DataSceneTaskInfo paramSceneExecute = new DataSceneTaskInfo();
        paramSceneExecute.setTaskid(taskId);
        paramSceneExecute.setLicense(BLLet.getLicense());
        return ISceneService.Creater.newService().sceneExecuteCancel(familyId, paramSceneExecute);
    }

    /**
     * Reads the cached scenes of the family that is current at call time.
     */
    public List<BLSceneInfo> sceneCacheList() {
        return sceneCacheList(BLFamilyCacheHelper.curtFamilyID());
    }

    public List<BLSceneInfo> sceneCacheList(String familyId) {
        return mDBSceneHelper.sceneInfoList(familyId);
    }

    /**
     * Always returns a new empty list; no classify data is cached.
     */
    public List<SceneClassifyInfo> sceneClassifyCacheList() {
        return new ArrayList<SceneClassifyInfo>();
    }

    public Observable<SceneClassifyListResult> sceneClassifyList() {
        return ISceneService.Creater.newService().sceneClassifyList();
    }

    public List<SceneDevItemInfo> sceneDevCmdListList(String actionSceneID) {
        return mDBSceneHelper.sceneDevCmdListList(actionSceneID);
    }

    /**
     * Runs two requests in sequence: the first gets a page of history entries for the current
     * family, the second fetches details for their task ids. When the detail call succeeds, its
     * total is set to the count from the first response. When the first call fails, has no data or
     * lists no entries, the stream instead emits an empty detail result carrying the first call's
     * status. Both requests are built with error toasts on.
     */
    public Observable<ResultSceneHistoryDetailList> sceneHistoryList(final ParamQueryHistory param) {
        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        return ISceneService.Creater.newService(true).history(familyId, param).flatMap(new Function<BaseDataResult<DataSceneHistoryList>, ObservableSource<ResultSceneHistoryDetailList>>() {

            @Override
            public ObservableSource<ResultSceneHistoryDetailList> apply(BaseDataResult<DataSceneHistoryList> result) throws Exception {
                if (result.isSuccess()) {
                    final DataSceneHistoryList dataSceneHistoryList = result.dataInfo(DataSceneHistoryList.class);
                    if (dataSceneHistoryList != null) {
                        ArrayList<String> taskIds = new ArrayList<String>();
                        for (DataSceneHistoryList.HistoryBaseInfo info : dataSceneHistoryList.getScenelist()) {
                            taskIds.add(info.getTaskid());
                        }
                        // Skips the detail request when the page lists no entries.
                        if (!taskIds.isEmpty()) {
                            return ISceneService.Creater.newService(true).historyDetail(familyId, taskIds).map(new Function<ResultSceneHistoryDetailList, ResultSceneHistoryDetailList>() {

                                @Override
                                public ResultSceneHistoryDetailList apply(ResultSceneHistoryDetailList result) throws Exception {
                                    if (result.isSuccess()) {
                                        result.setTotal(dataSceneHistoryList.getCount());
                                    }
                                    return result;
                                }
                            });
                        }
                    }
                }
                ResultSceneHistoryDetailList historyDetailListEmpty = new ResultSceneHistoryDetailList();
                historyDetailListEmpty.setStatus(result.getStatus());
                return Observable.just(historyDetailListEmpty);
            }
        });
    }

    public BLSceneInfo sceneInfo(String sceneId) {
        return mDBSceneHelper.getSceneInfoBySceneId(sceneId);
    }

    /**
     * Any error from the request is turned by onErrorReturn into a result with status -3004, so
     * subscribers receive a result instead of onError. On success, the family's cached scenes are
     * replaced with the server list.
     */
    public Observable<BaseDataResult<DataSceneList>> sceneList(final String familyId, boolean showErrorToast) {
        return ISceneService.Creater.newService(showErrorToast).sceneList(familyId).onErrorReturn(new Function<Throwable, BaseDataResult<DataSceneList>>() {

            @Override
            @NonNull
            public BaseDataResult<DataSceneList> apply(@NonNull Throwable t) throws Exception {
                BaseDataResult<DataSceneList> baseDataResult = new BaseDataResult<DataSceneList>();
                baseDataResult.setStatus(-3004);
                return baseDataResult;
            }
        }).concatMap(new Function<BaseDataResult<DataSceneList>, ObservableSource<? extends BaseDataResult<DataSceneList>>>() {
            @Override
            public ObservableSource<? extends BaseDataResult<DataSceneList>> apply(BaseDataResult<DataSceneList> dataSceneListRes) throws Exception {
                if (dataSceneListRes != null && dataSceneListRes.isSuccess()) {
                    DataSceneList dataSceneList = dataSceneListRes.dataInfo(DataSceneList.class);
                    List<DataSceneInfo> list = dataSceneList.getScenes();
                    // Deleting before inserting makes the cache match the server list exactly, so
                    // scenes removed on the server also disappear locally instead of being merged.
                    mDBSceneHelper.deleteSceneList(familyId);
                    mDBSceneHelper.insterSceneList(familyId, list);
                }
                return Observable.just(dataSceneListRes);
            }
        });
    }

    /**
     * Sends one "order" attribute per scene, using the order already set on each BLSceneInfo, so
     * the caller assigns the new orders before calling. The cache is updated from the same list
     * only after the server accepts it. An empty list still sends a request with no scenes.
     */
    public Observable<BaseResult> sortSceneList(final List<BLSceneInfo> list) {
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        ParamSceneAttributeUpdate param = new ParamSceneAttributeUpdate();

        for (BLSceneInfo blSceneInfo : list) {
            ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute attribute = new ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute();
            attribute.setAttributeName("order");
            attribute.setAttributeValue(blSceneInfo.getOrder());
            ParamSceneAttributeUpdate.DataSceneAttributeInfo dataSceneAttributeInfo = new ParamSceneAttributeUpdate.DataSceneAttributeInfo();
            dataSceneAttributeInfo.setSceneId(blSceneInfo.getSceneId());
            dataSceneAttributeInfo.getAttributes().add(attribute);
            param.getSceneList().add(dataSceneAttributeInfo);
        }
        return ISceneService.Creater.newService().updateSceneAttribute(familyId, param).concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {

            @Override
            public ObservableSource<? extends BaseResult> apply(BaseResult baseResult) throws Exception {
                if (baseResult != null && baseResult.isSuccess()) {
                    mDBSceneHelper.updateSceneList(list);
                }
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * The extend object is serialized to JSON once with fastjson. The same string is sent as the
     * "extend" attribute and, on success, written to the cache, so both hold identical text.
     */
    public Observable<BaseResult> updateSceneExtend(final String sceneId, final BLSceneExtendInfo extend) {
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        final String newExtendStr = JSON.toJSONString(extend);
        ParamSceneAttributeUpdate param = new ParamSceneAttributeUpdate();
        ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute attribute = new ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute();
        attribute.setAttributeName("extend");
        attribute.setAttributeValue(newExtendStr);
        ParamSceneAttributeUpdate.DataSceneAttributeInfo dataSceneAttributeInfo = new ParamSceneAttributeUpdate.DataSceneAttributeInfo();
        dataSceneAttributeInfo.setSceneId(sceneId);
        dataSceneAttributeInfo.getAttributes().add(attribute);
        param.getSceneList().add(dataSceneAttributeInfo);
        return ISceneService.Creater.newService().updateSceneAttribute(familyId, param).concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {

            @Override
            public ObservableSource<? extends BaseResult> apply(BaseResult baseResult) throws Exception {
                if (baseResult != null && baseResult.isSuccess()) {
                    mDBSceneHelper.updateSceneExtend(sceneId, newExtendStr);
                }
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * Renames one scene through the "friendlyName" attribute; the cached name changes only when
     * the server reports success.
     */
    public Observable<BaseResult> updateSceneName(final String sceneId, final String friendlyName) {
        String familyId = BLFamilyCacheHelper.curtFamilyID();
        ParamSceneAttributeUpdate param = new ParamSceneAttributeUpdate();
        ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute attribute = new ParamSceneAttributeUpdate.DataSceneAttributeInfo.Attribute();
        attribute.setAttributeName("friendlyName");
        attribute.setAttributeValue(friendlyName);
        ParamSceneAttributeUpdate.DataSceneAttributeInfo dataSceneAttributeInfo = new ParamSceneAttributeUpdate.DataSceneAttributeInfo();
        dataSceneAttributeInfo.setSceneId(sceneId);
        dataSceneAttributeInfo.getAttributes().add(attribute);
        param.getSceneList().add(dataSceneAttributeInfo);
        return ISceneService.Creater.newService().updateSceneAttribute(familyId, param).concatMap(new Function<BaseResult, ObservableSource<? extends BaseResult>>() {

            @Override
            public ObservableSource<? extends BaseResult> apply(BaseResult baseResult) throws Exception {
                if (baseResult != null && baseResult.isSuccess()) {
                    mDBSceneHelper.updateSceneName(sceneId, friendlyName);
                }
                return Observable.just(baseResult);
            }
        });
    }

    /**
     * All ids go into one delete request for the current family. On success the same ids are
     * removed from the cache. On failure the cache is untouched and the result is still emitted.
     */
    public Observable<BaseDataResult> deleteScene(final List<String> sceneIdList) {
        final String familyId = BLFamilyCacheHelper.curtFamilyID();
        ParamDeleteSceneInfo paramDeleteSceneInfo = new ParamDeleteSceneInfo();
        for (String sceneId : sceneIdList) {
            ParamDeleteSceneInfo.DeleteSceneInfo deleteSceneInfo = new ParamDeleteSceneInfo.DeleteSceneInfo();
            deleteSceneInfo.setSceneId(sceneId);
            paramDeleteSceneInfo.getSceneList().add(deleteSceneInfo);
        }
        return ISceneService.Creater.newService().deleteScene(familyId, paramDeleteSceneInfo).concatMap(new Function<BaseDataResult, ObservableSource<? extends BaseDataResult>>() {

            @Override
            public ObservableSource<? extends BaseDataResult> apply(BaseDataResult o) throws Exception {
                if (o != null && o.isSuccess()) {
                    mDBSceneHelper.deleteSceneList(sceneIdList);
                }
                return Observable.just(o);
            }
        });
    }
}
