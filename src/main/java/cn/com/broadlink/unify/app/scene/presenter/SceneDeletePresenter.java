/*
 * Deletes a scene after the user confirms it in an alert dialog. On confirmation, execute calls
 * the data manager's deleteScene with the scene id, with the server call on the IO thread and its
 * result handled on the main thread. A progress dialog shows while the request runs. On success,
 * the scene is removed from the app widget data and the view is told; on failure, an error toast
 * is shown.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import android.content.Context;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.scene.view.ISceneDeleteMvpView;
import cn.com.broadlink.unify.app.widget.AppWidgetAttributeAdapter;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.db.data.BLSceneInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SceneDeletePresenter extends IBasePresenter<ISceneDeleteMvpView> {

    public BLSceneDataManager mSceneDataManager;

    public SceneDeletePresenter(BLSceneDataManager sceneDataManager) {
        mSceneDataManager = sceneDataManager;
    }

    /**
     * Nothing is deleted until the confirm button is pressed; the cancel button only closes the
     * dialog.
     */
    public void deleteScene(Context context, final BLSceneInfo sceneInfo) {
        BLAlertDialog.Builder(context)
                .setMessage(BLMultiResourceFactory.text(R.string.common_scene_property_sure_to_delete_scene))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_scene_button_delete), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button v) {
                        execute(sceneInfo);
                    }
                })
                .setCancelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .show();
    }

    private void execute(final BLSceneInfo sceneInfo) {
        mSceneDataManager.deleteScene(sceneInfo.getSceneId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    // Set by the instance initializer below when the observer is created, which
                    // happens before subscribe calls onSubscribe, so the field is ready when show
                    // is needed despite being declared later.
                    BLProgressDialog progressDialog;

                    {
                        // Null when no view is attached at creation time; then no progress dialog
                        // is shown or dismissed for this request.
                        progressDialog = isViewAttached() ? getMvpView().deleteProgressDialog() : null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is called first to dismiss the progress dialog, then a
                        // generic error message is built from a null result.
                        onComplete();
                        if (SceneDeletePresenter.this.isViewAttached()) {
                            BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg((BaseResult) null));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (SceneDeletePresenter.this.isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult dataResult) {
                        if (isViewAttached()) {
                            // A null or unsuccessful result shows the error message derived from
                            // that result and skips both the widget update and the success
                            // callback.
                            if (dataResult == null || !dataResult.isSuccess()) {
                                BLToastUtils.show(BLHttpErrCodeMsgUtils.errorMsg(dataResult));
                                return;
                            }
                            // The widget data drops the scene before the view is told, so widgets
                            // stop referring to the deleted scene.
                            AppWidgetAttributeAdapter.getInstance().deleteScene(sceneInfo.getSceneId());
                            getMvpView().onDeleteSuccess(sceneInfo);
                        }
                    }
                });
    }
}
