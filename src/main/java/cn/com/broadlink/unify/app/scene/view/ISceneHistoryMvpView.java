/*
 * View contract for paged scene execution history: a refresh and a load-more each deliver a list
 * of execution tasks plus a flag marking the last page. Each has its own failure callback, and
 * only the load-more failure carries a BaseResult.
 */
package cn.com.broadlink.unify.app.scene.view;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;

import java.util.List;

public interface ISceneHistoryMvpView extends IBaseMvpView {


    void onRefreshData(List<SceneExecuteTaskInfo> sceneExecuteTaskInfoList, boolean lastPage);

    void onRefreshFail();

    void onLoadMoreData(List<SceneExecuteTaskInfo> sceneExecuteTaskInfoList, boolean lastPage);

    void onLoadFail(BaseResult baseResult);

}
