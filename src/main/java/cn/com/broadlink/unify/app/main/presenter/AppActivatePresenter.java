/*
 * Fetches activation info for a scanned URL on the io scheduler and reports it to the attached
 * view on the main thread. A non-empty string goes to activateSuccess, while an empty string or
 * any error is reported as an invalid QR code. A progress dialog taken from the view is shown on
 * subscribe and dismissed on completion or error.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.view.IAppActivateView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.appactivate.AppActivateServer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description app Activate Presenter
 */
public class AppActivatePresenter extends IBasePresenter<IAppActivateView> {

    public void downloadActivateInfo(String url) {

        new AppActivateServer().downloadActivateInfo(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            // Captured once when the observer is built; it stays null if no view is attached at
            // that moment, and then no dialog is shown or dismissed.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {

                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(String info) {
                if (isViewAttached()) {
                    if (!TextUtils.isEmpty(info)) {
                        getMvpView().activateSuccess(info);
                    } else {
                        getMvpView().invalidQrCode(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                if (isViewAttached()) {
                    getMvpView().invalidQrCode(null);
                }
                // RxJava does not call onComplete after onError, so it is invoked here to dismiss
                // the dialog.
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
}
