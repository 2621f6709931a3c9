/*
 * Runs one scene on the server and can stop it. execute asks BLSceneDataManager for a remote run
 * on the io scheduler and handles the reply on the main thread. It reports RUNNING, FAIL or a
 * timeout registration through SceneExecuteStatusHandler. The task id returned by the server is
 * kept so that stop can ask for a remote cancel. stop reads mSceneInfo and mSceneDataManager,
 * which only execute sets, so it must come after execute on the same object.
 */
package cn.com.broadlink.unify.libs.data_logic.scene.executer;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.service.data.DataSceneTaskInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BLSceneExecuter {

    public BLSceneDataManager mSceneDataManager;
    public String             mSceneTaskId;
    public Disposable         mExecuteDisposable;
    public BLSceneInfo        mSceneInfo;

    /**
     * Each call replaces the scene and the data manager. An earlier run's observer keeps its own
     * mDisposable, so only the latest subscription, whose Disposable equals mExecuteDisposable,
     * may write mSceneTaskId. For example, call execute for A and then for B before A replies.
     * When A's onNext arrives, its mDisposable differs from mExecuteDisposable, so B's task id is
     * left alone, but A's timeout is still registered.
     */
    public void execute(final BLSceneInfo sceneInfo) {
        mSceneInfo = sceneInfo;
        mSceneDataManager = new BLSceneDataManager();
        mSceneDataManager
                .executeSceneRemote(sceneInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataSceneTaskInfo>>() {
                    private Disposable mDisposable;

                    @Override
                    public void onError(Throwable e) {
                        BLLogUtils.e("SceneExecute", " --> execute error ");
                        if (mDisposable == mExecuteDisposable) {
                            mSceneTaskId = null;
                        }
                        SceneExecuteStatusHandler.postExecute(sceneInfo.getSceneId(), SceneExecuteStatus.FAIL);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        BLLogUtils.e("SceneExecute", " --> execute running ");
                        // Clears the previous task id, so a stop issued while this request is
                        // pending does not cancel the old task.
                        mSceneTaskId = null;
                        mDisposable = d;
                        mExecuteDisposable = d;
                        SceneExecuteStatusHandler.postExecute(sceneInfo.getSceneId(), SceneExecuteStatus.RUNNING);
                    }

                    @Override
                    public void onNext(BaseDataResult<DataSceneTaskInfo> dataTaskResult) {
                        if (dataTaskResult != null && dataTaskResult.isSuccess()) {
                            BLLogUtils.e("SceneExecute", " --> execute success ");
                            String taskId = dataTaskResult.dataInfo(DataSceneTaskInfo.class).getTaskid();
                            if (mDisposable == mExecuteDisposable) {
                                mSceneTaskId = taskId;
                            }
                            // Starts the timeout for this run, built from the scene id and task
                            // id.
                            SceneExecuteStatusHandler.registerSceneTimeouter(sceneInfo.getSceneId(), taskId);
                        } else {
                            BLLogUtils.e("SceneExecute", " --> execute fail ");
                            if (mDisposable == mExecuteDisposable) {
                                mSceneTaskId = null;
                            }
                            SceneExecuteStatusHandler.postExecute(sceneInfo.getSceneId(), SceneExecuteStatus.FAIL);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    public interface OnStopSceneExecuteCallback {

        void onStart();

        void onResult(boolean isSuccess);
    }

    /**
     * The callback may be null. onStart fires first, then any pending request is disposed, and
     * then either a remote cancel or a local finish follows.
     */
    public void stop(final OnStopSceneExecuteCallback onStopSceneExecuteCallback) {
        if (onStopSceneExecuteCallback != null) {
            onStopSceneExecuteCallback.onStart();
        }
        if (mSceneDataManager != null
                && mExecuteDisposable != null
                && !mExecuteDisposable.isDisposed()) {
            // Once disposed, the pending request's onNext no longer arrives, so a task id from a
            // reply still in flight is never stored.
            mExecuteDisposable.dispose();
        }
        // With a task id, CANCEL is posted at once and the server is asked to cancel. The callback
        // gets the server's success flag, or false on error.
        if (!TextUtils.isEmpty(mSceneTaskId)) {
            BLLogUtils.e("SceneExecute", " --> has task id");
            SceneExecuteStatusHandler.postExecute(mSceneInfo.getSceneId(), SceneExecuteStatus.CANCEL);
            mSceneDataManager.executeSceneRemoteCancel(mSceneTaskId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseDataResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull BaseDataResult value) {
                            if (onStopSceneExecuteCallback != null) {
                                onStopSceneExecuteCallback.onResult(value.isSuccess());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (onStopSceneExecuteCallback != null) {
                                onStopSceneExecuteCallback.onResult(false);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // With no task id, the callback is told the stop succeeded, and the status posted is
            // FAIL rather than CANCEL.
            if (onStopSceneExecuteCallback != null) {
                BLLogUtils.e("SceneExecute", " --> no task id");
                onStopSceneExecuteCallback.onResult(true);
            }
            SceneExecuteStatusHandler.postExecute(mSceneInfo.getSceneId(), SceneExecuteStatus.FAIL);
        }
    }
}
