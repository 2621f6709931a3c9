/*
 * Resets a forgotten password and then logs in with it. retrievePassword sends the account,
 * verification code and new password through the account service and hands the outcome to the
 * view. loginIn takes the same account and password. A successful login records the account's host
 * and starts loading the family list through FamilyListLoadHelper, whose callbacks move the view
 * to the main screen or to family creation. Network work runs on the IO scheduler, and every
 * result is handled on the Android main thread.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IAccountRetrievePwdView;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AccountRetrievePwdPresenter extends IBasePresenter<IAccountRetrievePwdView> {

    public BLAccountService    mIAccountService;
    public BLFamilyDataManager mFamilyDataManager;

    /**
     * An inner class instance, so its callbacks can check this presenter's view.
     */
    public FamilyListLoadHelper mFamilyDataLoadingHelper;

    /**
     * The family data manager is handed to the load helper's base class.
     */
    public AccountRetrievePwdPresenter(BLAccountService iAccountService, BLFamilyDataManager familyDataManager) {

        mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataManager);
        mIAccountService = iAccountService;
    }

    public void retrievePassword(final String phoneOrEmail, String verificationCode, final String password) {
        if (!isViewAttached()) {
            return;
        }

        // Loading is hidden in onComplete or onError, not in onNext, so it stays up while the view
        // handles the result.
        getMvpView().showLoading();
        mIAccountService.retrievePassword(phoneOrEmail, verificationCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLBaseResult result) {

                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.succeed()) {
                            // The account and new password are handed back to the view, matching
                            // the arguments loginIn takes.
                            getMvpView().onRetrievePwdSucc(phoneOrEmail, password);
                        } else if (result != null && result.getError() == -1002) {
                            getMvpView().errorVerificationCode();
                        } else {
                            getMvpView().onRetrievePwdFail(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (!isViewAttached()) {
                            return;
                        }

                        getMvpView().hideLoading();
                        getMvpView().onRetrievePwdFail(null);
                    }

                    @Override
                    public void onComplete() {

                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                    }
                });
    }

    /**
     * The caller passes in the dialog. It is shown on subscribe only while a view is attached, and
     * on success it is handed to the family list loader rather than dismissed here.
     */
    public void loginIn(final String account, String password, final BLProgressDialog progressDialog) {
        mIAccountService.login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLLoginResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLLoginResult result) {

                        // There is no view check here: whether or not a view is attached, the host
                        // is saved and the family list loaded, or the error message is shown.
                        if (result != null && result.succeed()) {
                            // The account is tied to the current service host before family data
                            // is loaded.
                            APPSettingConfig.info().setAccountHost(account, AppServiceFactory.HOST);
                            mFamilyDataLoadingHelper.loadFamilyDataList(progressDialog, AccountRetrievePwdPresenter.this);
                        } else {
                            BLHttpErrCodeMsgUtils.errorMsgShow(result);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // When the view is gone, the dialog is left as it is and no toast is
                        // shown.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {

            super(familyDataManager);
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> familyDataList) {

            if (isViewAttached()) {
                if (familyDataList != null) {
                    getMvpView().toMainActivity();
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                }
            }
        }

        @Override
        public void toCreateFamilyActivity() {

            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }
}
