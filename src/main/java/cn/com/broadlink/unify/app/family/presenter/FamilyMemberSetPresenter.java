/*
 * Sends two member changes for a family: removing a member and transferring the admin role to a
 * user. Each request runs on an io thread and shows the view's progress dialog while it runs. It
 * handles the answer on the Android main thread and shows an error message through
 * BLHttpErrCodeMsgUtils on failure.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IFamilyMemberSetMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.ParamDeleteFamilyMember;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FamilyMemberSetPresenter extends IBasePresenter<IFamilyMemberSetMvpView> {
    public BLFamilyDataManager mFamilyDataManager;

    public FamilyMemberSetPresenter(BLFamilyDataManager familyInfoDataManager) {
        mFamilyDataManager = familyInfoDataManager;
    }

    public void deleteMember(String familyId, String userId) {
        // The delete request carries a list of member ids, and only the one userId is added, so
        // each call removes a single member.
        ParamDeleteFamilyMember params = new ParamDeleteFamilyMember();
        params.getFamilymember().add(userId);
        mFamilyDataManager.deleteFamilyMember(familyId, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult>() {

                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult baseDataResult) {
                        // Success goes only to an attached view, passing back the removed userId.
                        // A null or failed result shows the message for that result even when the
                        // view is gone, while a success with a detached view does nothing.
                        if (isViewAttached() && baseDataResult != null && baseDataResult.isSuccess()) {
                            getMvpView().onMemberDeleteSuccess(userId);
                        } else if (baseDataResult == null || !baseDataResult.isSuccess()) {
                            BLHttpErrCodeMsgUtils.errorMsgShow(baseDataResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error has no result to read, so the message helper gets null,
                        // and then the dialog is closed through onComplete.
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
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

    public void adminTransfer(String familyId, String userId) {
        mFamilyDataManager.adminTransfer(familyId, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    // As in deleteMember, the dialog is taken when the observer is built and stays
                    // null for a detached view.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // With the view gone, the result is ignored and dismissal is left to
                        // onComplete.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (baseResult != null && baseResult.isSuccess()) {
                            getMvpView().onAdminTransferSuccess();
                        } else {
                            // A null or failed result is handled like a thrown error: a message is
                            // shown and the dialog is dismissed.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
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
