/*
 * Deletes an account in two server stages, reporting progress to the view as step numbers 0 to 3.
 * First all family data is removed on the server and, only after that succeeds, from the local
 * database. Then the account itself is deleted, and success is reported after a short delay. A
 * failure in the family stage is reported as code 1 and a failure in the account stage as code 2,
 * so the view can tell where the process stopped.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.os.Handler;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.app.account.view.IDestoryAccountView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 删除账号相关的presenter
 */
public class DestoryAccountPresenter extends IBasePresenter<IDestoryAccountView> {

    public BLAccountService mBLAccountService;

    public BLFamilyDataManager mFamilyDataManager;

    public DestoryAccountPresenter(BLFamilyDataManager familyDataManager, BLAccountService accountService) {
        mFamilyDataManager = familyDataManager;
        mBLAccountService = accountService;
    }

    /**
     * Step 0 is reported at subscription, before the server request is made. All callbacks run on
     * the main thread.
     */
    public void deleteAccountTask(final String account, final String vcode) {
        mFamilyDataManager.deleteAllFamilyData(account, vcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (isViewAttached()) {
                    getMvpView().onDestoryStep(0);
                }
            }

            @Override
            public void onNext(BaseResult value) {
                // A null or unsuccessful result is routed through onError(null), so it ends in the
                // same destoryFail(1) report as a thrown error.
                if (value == null || !value.isSuccess()) {
                    onError(null);
                } else {
                    // The local family rows are cleared only after the server confirms, and only
                    // while a view is attached. If the view has gone, neither the local wipe nor
                    // the account deletion runs.
                    if (isViewAttached()) {
                        getMvpView().onDestoryStep(1);
                        // 删除数据库家庭数据
                        mFamilyDataManager.getFamilyDBHelper().deleteAllFamilyList();

                        deleteAccount(account, vcode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().destoryFail(1);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Second stage, reached only after the family data is gone on the server and locally. Its
     * failures report code 2.
     */
    private void deleteAccount(String account, String vcode) {

        mBLAccountService.deleteAccount(account, vcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLBaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BLBaseResult value) {

                // As in the first stage, a null or unsuccessful result reuses onError so that
                // every failure reports destoryFail(2).
                if (value == null || !value.succeed()) {
                    onError(null);
                } else {
                    if (isViewAttached()) {
                        // Steps 2 and 3 are reported back to back once the account deletion
                        // succeeds.
                        getMvpView().onDestoryStep(2);
                        getMvpView().onDestoryStep(3);
                        // The Handler binds to the main looper because this callback runs on the
                        // main thread. The 500 ms delay lets the view show the final step, and
                        // attachment is checked again because the view may detach during the wait.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    getMvpView().destorySuccess();
                                }
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().destoryFail(2);
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
