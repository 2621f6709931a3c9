/*
 * Declares the app server's scene endpoints as a Retrofit interface, and the nested Creater builds
 * an implementation through AppServiceRetrofitFactory with error toasts switched on or off. Each
 * method becomes one POST call and returns an RxJava Observable that emits the parsed reply. The
 * task info returned by sceneExecute is the same type that sceneExecuteCancel takes.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneHistoryList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneId;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamAddOrModifyScene;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamDeleteSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamQueryHistory;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamSceneAttributeUpdate;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamSceneExecute;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ResultSceneHistoryDetailList;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.SceneClassifyListResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Scene calls of the app server. The family a call works on goes in the "familyId" header.
 */
public interface ISceneService {

    /**
     * Static factory nested in the interface, so callers get a service without needing a separate
     * helper class.
     */
    class Creater {

        /**
         * Only the first argument counts; with none, error toasts stay off.
         */
        public static ISceneService newService(Boolean... showErrorToast) {
            // A new factory is made on each call, and the toast flag is set on it before the
            // service is created.
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // Worked cases: newService() gives false, newService(true) gives true, and
            // newService((Boolean) null) gives false because Boolean.TRUE.equals(null) is false.
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0
                    && Boolean.TRUE.equals(showErrorToast[0]));
            // Retrofit's create returns a proxy in which each annotated method below becomes an
            // HTTP request.
            return appServiceRetrofitFactory.get().create(ISceneService.class);
        }
    }

    /**
     * Sends no body, so only the header picks the family whose scenes are returned.
     */
    @POST("/appsync/group/scene/query")
    Observable<BaseDataResult<DataSceneList>> sceneList(@Header("familyId") String familyId);

    /**
     * action is "add" (the reply carries the new scene id) or "update".
     */
    @POST("/appsync/group/scene/{action}")
    Observable<BaseDataResult<DataSceneId>> createOrUpdateScene(@Path("action") String action,
            @Header("familyId") String familyId, @Body ParamAddOrModifyScene param);

    /**
     * The result type has no type argument, so its data part is left untyped.
     */
    @POST("/appsync/group/scene/del")
    Observable<BaseDataResult> deleteScene(@Header("familyId") String familyId, @Body ParamDeleteSceneInfo param);

    /**
     * Replies with a plain BaseResult, carrying a status but no data payload.
     */
    @POST("/appsync/group/scene/attribute/update")
    Observable<BaseResult> updateSceneAttribute(@Header("familyId") String familyId,
            @Body ParamSceneAttributeUpdate param);

    /**
     * Runs the scene on the server; the reply carries the task id to follow or cancel.
     */
    @POST("/appsync/group/scene/execute")
    Observable<BaseDataResult<DataSceneTaskInfo>> sceneExecute(@Header("familyId") String familyId,
            @Body ParamSceneExecute param);

    /**
     * Takes the DataSceneTaskInfo emitted by sceneExecute, so that reply can be passed straight
     * back to cancel the run.
     */
    @POST("/appsync/group/scene/execute/cancel")
    Observable<BaseDataResult> sceneExecuteCancel(@Header("familyId") String familyId,
            @Body DataSceneTaskInfo param);

    /**
     * This is the only call without a familyId header, and its reply uses its own result class
     * rather than BaseDataResult.
     */
    @POST("/appsync/group/scene/classify/query")
    Observable<SceneClassifyListResult> sceneClassifyList();

    @POST("/appsync/group/scene/history/query")
    Observable<BaseDataResult<DataSceneHistoryList>> history(@Header("familyId") String familyId,
            @Body ParamQueryHistory param);

    /**
     * The task ids are sent as a bare JSON array body.
     */
    @POST("/appsync/group/scene/history/detail")
    Observable<ResultSceneHistoryDetailList> historyDetail(@Header("familyId") String familyId,
            @Body List<String> taskIds);
}
