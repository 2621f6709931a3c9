/*
 * Lets the view show the cached scene list and save a reordered one. initData hands the current
 * cache to the view, and sortSceneList stamps each scene with its list position before sending the
 * list through the scene data manager. The save runs on an IO thread, delivers its result on the
 * Android main thread, and is wrapped in a progress dialog that the view supplies.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.scene.view.ISceneListEditMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SceneListEditPresenter extends IBasePresenter<ISceneListEditMvpView> {

    public BLSceneDataManager mSceneDataManager;

    public SceneListEditPresenter(BLSceneDataManager sceneManager) {
        this.mSceneDataManager = sceneManager;
    }

    public void initData() {
        if (isViewAttached()) {
            getMvpView().onInitResult(mSceneDataManager.sceneCacheList());
        }
    }

    /**
     * Changes the given objects in place: positions become orders 0..n-1, so [A, B, C] is saved as
     * 0, 1, 2.
     */
    public void sortSceneList(List<BLSceneInfo> sceneInfoList) {
        for (int i = 0; i < sceneInfoList.size(); i++) {
            BLSceneInfo sceneInfo = sceneInfoList.get(i);
            sceneInfo.setOrder(i);
        }
        mSceneDataManager.sortSceneList(sceneInfoList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    // Fetched once when the observer is created; if no view is attached at that
                    // moment, no dialog is shown or dismissed for this save.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().saveProgressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if (isViewAttached()) {
                            // A null or unsuccessful result gives the view no callback, and
                            // afterwards only the dialog is dismissed.
                            if (result != null && result.isSuccess()) {
                                getMvpView().onSortSuccess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // RxJava calls onError instead of onComplete, so failures are routed
                        // through the same dialog dismissal; the view is not told about the error.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
