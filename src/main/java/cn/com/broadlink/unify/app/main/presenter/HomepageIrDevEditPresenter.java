/*
 * Deletes an infrared device on the server and then locally, and hands the shared model's infrared
 * device list to the edit screen. deleteDevice runs the request on an io thread and delivers
 * results on the Android main thread, showing the view's progress dialog while the request is in
 * flight. Only a successful result removes the record through DBIRCodeHelper and tells the view.
 * Any other result, or an error, only closes the dialog.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.view.IHomepageIrDevEditView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.ircode.BLAndroidIRDeviceManager;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;
import cn.com.broadlink.unify.libs.ircode.db.data.IRDeviceInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomepageIrDevEditPresenter extends IBasePresenter<IHomepageIrDevEditView> {

    public DBIRCodeHelper mIrDBHelper = new DBIRCodeHelper();

    public void deleteDevice(final IRDeviceInfo irDeviceInfo) {
        new BLAndroidIRDeviceManager().deleteDevice(irDeviceInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // Initialised when the observer is constructed, before subscribe runs, so the
                    // dialog is taken only if a view is attached at call time. Otherwise it stays
                    // null and the show and dismiss calls are skipped.
                    public BLProgressDialog progressDialog = HomepageIrDevEditPresenter.this.isViewAttached()
                            ? HomepageIrDevEditPresenter.this.getMvpView().progressDialog()
                            : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // The local record is removed only after the server reports success, so a
                        // failed request leaves it in place.
                        if (baseResult != null && baseResult.isSuccess()) {
                            mIrDBHelper.deleteIrDevice(irDeviceInfo);
                            // The view can detach while the request runs, so attachment is checked
                            // again before the callback.
                            if (isViewAttached()) {
                                getMvpView().onDeleteSuccess(irDeviceInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reuse onComplete so the dialog is dismissed the same way on both
                        // paths. The view is not told about the failure.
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

    public List<IRDeviceInfo> deviceList() {
        return HomeFamilyDataModel.getInstance().getIrDeviceList();
    }
}
