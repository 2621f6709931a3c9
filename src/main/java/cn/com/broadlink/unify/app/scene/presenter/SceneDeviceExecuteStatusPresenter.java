/*
 * Tracks the run of one scene and passes its live status from the shared scene monitor to the
 * view. attachView registers this presenter with the BLSceneExecuteStatusMonitor singleton as both
 * a completion receiver and a status receiver, and detachView removes both. execute records which
 * scene to follow and then starts it, so onReceived and onCompleted can drop events for other
 * scenes. stop sends at most one stop request until the next execute, and the latest task info
 * kept by onReceived drives inExecuting.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.scene.view.ISceneDeviceExecuteStatusMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuter;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;

import com.alibaba.fastjson.JSON;

public class SceneDeviceExecuteStatusPresenter
        extends IBasePresenter<ISceneDeviceExecuteStatusMvpView>
        implements SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver,
        SceneStatusWebSocketClient.ISceneExecuteStatusReceiver {

    public static final String              TAG = "SceneDeviceExecuteStatusPresenter";
    /**
     * Created once in the constructor and reused by every execute and stop call.
     */
    public               BLSceneExecuter    mSceneExecuter;
    public               SceneExecuteTaskInfo mSceneExecuteTaskInfo;
    /**
     * Cleared by execute and set by the first stop; it blocks repeat stop requests and makes
     * inExecuting report false.
     */
    public               boolean            mIsStop;
    /**
     * The scene whose events are passed on; null until execute runs, and while null every incoming
     * event is ignored.
     */
    public BLSceneInfo mSceneInfo;

    public SceneDeviceExecuteStatusPresenter() {
        mSceneExecuter = new BLSceneExecuter();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The monitor is a singleton, so without these removals it would keep calling this
        // presenter after its view is gone.
        BLSceneExecuteStatusMonitor.getInstance().removeSceneExecuteCompletedReceiver(this);
        BLSceneExecuteStatusMonitor.getInstance().removeSceneExecuteStatusReceiver(this);
    }

    @Override
    public void attachView(ISceneDeviceExecuteStatusMvpView view) {
        super.attachView(view);
        // Both receivers are added here and removed again in detachView, so events reach this
        // presenter only between those two calls.
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(this);
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteStatusReceiver(this);
    }

    @Override
    public void onCanceled(String sceneId) {
        BLLogUtils.i(TAG, "onCanceled SceneStatus:" + sceneId);
    }

    @Override
    public void onCompleted(String sceneId, boolean execute) {
        BLLogUtils.i(TAG, "onCompleted SceneStatus:" + sceneId + ", success =" + execute);
        // Like onReceived, this is filtered by scene id. Only a completion event for the tracked
        // scene notifies the view.
        if (mSceneInfo != null && mSceneInfo.getSceneId().equals(sceneId) && isViewAttached()) {
            mMvpView.onExecuteComplete();
        }
    }

    @Override
    public void onReceived(String sceneId, SceneExecuteTaskInfo sceneExecuteTaskInfo) {
        if (mSceneInfo != null && mSceneInfo.getSceneId().equals(sceneId)) {
            BLLogUtils.i("onReceived SceneStatus:" + JSON.toJSONString(sceneExecuteTaskInfo));
            if (isViewAttached()) {
                // Status is stored only while a view is attached, so inExecuting reflects the last
                // update that was actually shown.
                mSceneExecuteTaskInfo = sceneExecuteTaskInfo;
                getMvpView().onExecuteChanged(sceneExecuteTaskInfo);
            }
        }
    }

    /**
     * The scene is stored before the executer starts so that events arriving right away already
     * match its id; clearing mIsStop lets a later stop go through again.
     */
    public void execute(BLSceneInfo sceneInfo) {
        mSceneInfo = sceneInfo;
        mIsStop = false;
        mSceneExecuter.execute(sceneInfo);
    }

    /**
     * Only the first call after execute reaches the executer; later calls return at once and their
     * callback is never invoked.
     */
    public void stop(BLSceneExecuter.OnStopSceneExecuteCallback stopSceneExecuteCallback) {
        if (!mIsStop) {
            mIsStop = true;
            mSceneExecuter.stop(stopSceneExecuteCallback);
        }
    }

    public boolean isExecuteStop() {
        return mIsStop;
    }

    /**
     * True only when not stopped and the last received result equals "running", ignoring case;
     * before any status arrives it is false.
     */
    public boolean inExecuting() {
        if (mIsStop || mSceneExecuteTaskInfo == null) {
            return false;
        }
        return "running".equalsIgnoreCase(mSceneExecuteTaskInfo.getResult());
    }
}
