/*
 * Fetches a family's QR code payload through BLFamilyDataManager and hands the view a string ready
 * to render. refreshQrCode runs the request on the io scheduler and delivers callbacks on the
 * Android main thread, so every view call happens there. The view is told when the request starts
 * and then gets either the prefixed code or null. Null is its only signal for a missing result, an
 * unsuccessful result or an error.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.unify.app.family.view.IFamilyQrShareMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataQrCode;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FamilyQrSharePresenter extends IBasePresenter<IFamilyQrShareMvpView> {

    public BLFamilyDataManager mBLFamilyDataManager;

    public FamilyQrSharePresenter(BLFamilyDataManager mBLFamilyDataManager) {
        this.mBLFamilyDataManager = mBLFamilyDataManager;
    }

    public void refreshQrCode(String familyId) {
        mBLFamilyDataManager.getFamilyQrCode(familyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataQrCode>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            getMvpView().onStartRefreshQrCode();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataQrCode> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null or unsuccessful result and a thrown error (onError below) end in
                        // the same createQrCodeSuccess(null) call, so the view cannot tell them
                        // apart.
                        if (result == null || !result.isSuccess()) {
                            getMvpView().createQrCodeSuccess(null);
                            return;
                        }
                        DataQrCode dataQrCode = result.dataInfo(DataQrCode.class);
                        getMvpView().createQrCodeSuccess("family://" + dataQrCode.getQrcode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().createQrCodeSuccess(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
