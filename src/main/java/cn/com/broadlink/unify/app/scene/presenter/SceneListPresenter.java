/*
 * Drives the scene list screen. It fills the view from the HomeFamilyDataModel singleton, saves
 * edits to one scene through the scene data manager, opens a dialog activity to run a scene, and
 * relays execution progress to the view. While a view is attached, the presenter is registered
 * with the BLSceneExecuteStatusMonitor singleton as both status receiver and completion receiver,
 * so attachView and detachView must be called in pairs. Every callback to the view first checks
 * isViewAttached.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.content.Context;
import android.content.Intent;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.scene.view.ISceneListMvpView;
import cn.com.broadlink.unify.app.scene.view.activity.SceneExecuteStatusShowDialogActivity;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.data.SceneExecuteTaskInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.SceneDevItemInfo;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.BLSceneExecuteStatusMonitor;
import cn.com.broadlink.unify.libs.data_logic.scene.executer.SceneStatusWebSocketClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SceneListPresenter extends IBasePresenter<ISceneListMvpView> implements SceneStatusWebSocketClient.ISceneExecuteStatusReceiver, SceneStatusWebSocketClient.ISceneExecuteCompletedReceiver {

    public BLSceneDataManager mSceneDataManager;

    public SceneListPresenter(BLSceneDataManager sceneDataManager) {
        this.mSceneDataManager = sceneDataManager;
    }

    /**
     * initData and initDBData both call refreshSceneList and differ only in which
     * HomeFamilyDataModel method supplies the list.
     */
    public void initData() {
        if (isViewAttached()) {
            getMvpView().refreshSceneList(HomeFamilyDataModel.getInstance().getSceneList());
        }
    }

    public void initDBData() {
        if (isViewAttached()) {
            getMvpView().refreshSceneList(HomeFamilyDataModel.getInstance().initSceneData());
        }
    }

    @Override
    public void attachView(ISceneListMvpView iMvpView) {
        super.attachView(iMvpView);
        // Registers this presenter for both execution completion and status events; detachView
        // removes both registrations again.
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteCompletedReceiver(this);
        BLSceneExecuteStatusMonitor.getInstance().addSceneExecuteStatusReceiver(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        BLSceneExecuteStatusMonitor.getInstance().removeSceneExecuteCompletedReceiver(this);
        BLSceneExecuteStatusMonitor.getInstance().removeSceneExecuteStatusReceiver(this);
    }

    /**
     * Renumbers the items 0..n-1 in list order before saving, so a list [light, fan] is stored
     * with orders 0 and 1; the passed objects are changed in place.
     */
    public void updateScene(BLSceneInfo sceneInfo, List<SceneDevItemInfo> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            SceneDevItemInfo devItemInfo = itemList.get(i);
            devItemInfo.setOrder(i);
        }
        mSceneDataManager.createOrUpdateScene(sceneInfo, itemList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {
                    // If no view is attached when the observer is built, the save still runs but
                    // without a dialog.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().showUpdateSceneDialog() : null;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        if (isViewAttached()) {
                            // The view gets onUpdateSceneSucc with the same sceneInfo that was
                            // passed in, or onUpdateSceneFail for a null or unsuccessful result.
                            if (baseDataResult != null && baseDataResult.isSuccess()) {
                                getMvpView().onUpdateSceneSucc(sceneInfo);
                            } else {
                                getMvpView().onUpdateSceneFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            getMvpView().onUpdateSceneFail();
                        }
                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // the dialog is dismissed here by calling onComplete directly.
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

    @Override
    public void onCompleted(final String remoteid, final boolean isSucc) {
        if (isViewAttached()) {
            getMvpView().onExecuteCompleted(remoteid, isSucc);
        }
    }

    @Override
    public void onCanceled(String remoteid) {

    }

    @Override
    public void onReceived(String remoteid, SceneExecuteTaskInfo sceneExecuteTaskInfo) {
        if (isViewAttached()) {
            getMvpView().onExecuteChanged(remoteid, sceneExecuteTaskInfo);
        }
    }

    /**
     * Does not execute the scene itself: it starts SceneExecuteStatusShowDialogActivity with the
     * scene under the extra key INTENT_SCENE, which the receiving activity must read with that
     * same key.
     */
    public void executeRemoteScene(Context context, BLSceneInfo sceneInfo) {
        Intent intent = new Intent(context, SceneExecuteStatusShowDialogActivity.class);
        intent.putExtra("INTENT_SCENE", sceneInfo);
        context.startActivity(intent);
    }
}
