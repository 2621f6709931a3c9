/*
 * Pages through one scene's execution history and passes each page to the view, and also keeps a
 * preference flag for whether the history tip was closed. refreshHistory asks from offset 0 and
 * resets mIndex to the page size; loadMore asks from mIndex and advances it. Whether more pages
 * exist is mIndex < mTatal. Requests run on an io thread and results arrive on the main thread.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.app.scene.view.ISceneHistoryMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ParamQueryHistory;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.ResultSceneHistoryDetailList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SceneHistoryPresenter extends IBasePresenter<ISceneHistoryMvpView> {

    public static final String SCENE_HISTORY_TIPS = "SCENE_HISTORY_TIPS";
    /**
     * Number of records loaded so far; used as the skip offset for the next loadMore.
     */
    public              int    mIndex             = 0;
    /**
     * Total record count from the last successful response.
     */
    public              int    mTatal             = 0;
    /**
     * Page size sent as the step of every request.
     */
    public static final int MAX_STEP = 10;
    public BLSceneDataManager mSceneDataManager;

    public SceneHistoryPresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    public void refreshHistory(String sceneId) {
        loadData(sceneId, 0, false);
    }


    public void loadMore(String sceneId) {
        loadData(sceneId, mIndex, true);
    }

    public void loadData(String sceneId, int index, boolean loadMore) {

        ParamQueryHistory queryHistory = new ParamQueryHistory();
        queryHistory.setSkip(index);
        queryHistory.setStep(MAX_STEP);
        queryHistory.getSceneidlist().add(sceneId);

        mSceneDataManager.sceneHistoryList(queryHistory)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResultSceneHistoryDetailList>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResultSceneHistoryDetailList resultSceneHistoryDetailList) {
                    // A failed result goes to onLoadFail with the result when loading more, or to
                    // onRefreshFail when refreshing.
                    if (resultSceneHistoryDetailList.isSuccess()) {
                        mTatal = resultSceneHistoryDetailList.getTotal();
                        ArrayList<SceneExecuteTaskInfo> listBean = new ArrayList<>();
                        if (resultSceneHistoryDetailList.getScenedetail() != null) {
                            listBean.addAll(resultSceneHistoryDetailList.getScenedetail());
                        }
                        if (isViewAttached()) {
                            if (loadMore) {
                                // Example with a total of 25: refresh gets 10, so mIndex is 10 and
                                // more is true; loadMore reaches 20, then 25, where more becomes
                                // false.
                                mIndex += listBean.size();
                                getMvpView().onLoadMoreData(listBean, mIndex < mTatal);
                            } else {
                                mIndex = listBean.size();
                                getMvpView().onRefreshData(listBean, mIndex < mTatal);
                            }
                        }
                    } else {
                        if (isViewAttached()) {
                            if (loadMore) {
                                getMvpView().onLoadFail(resultSceneHistoryDetailList);
                            } else {
                                getMvpView().onRefreshFail();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) {
                        if (loadMore) {
                            // A transport error has no result, so null is passed.
                            getMvpView().onLoadFail(null);
                        } else {
                            getMvpView().onRefreshFail();
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Once set, the flag stays true; nothing here clears it.
     */
    public void closeTips(Context context) {
        BLPreferencesUtils.putBoolean(context, SCENE_HISTORY_TIPS, true);
    }

    public boolean isCloseTips(Context context) {
        return BLPreferencesUtils.getBoolean(context, SCENE_HISTORY_TIPS, false);
    }
}
