/*
 * Handles the steps after a login server has been chosen. It queries OAuth bind info and routes
 * the view to the bind screen or to an error. It can also download family data, which leads to the
 * main screen, to a toast on failure, or to family creation. Unlike the login presenter, it takes
 * its progress dialog from the view instead of receiving one from the caller.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.ISelectServerView;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectServerPresenter extends IBasePresenter<ISelectServerView> {

    public BLAccountService mAccountServices;

    public FamilyListLoadHelper mFamilyDataLoadingHelper;

    public SelectServerPresenter(BLFamilyDataManager familyDataManager, BLAccountService accountServices) {

        mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataManager);
        mAccountServices = accountServices;
    }

    /**
     * Does nothing without an attached view, which must also supply the progress dialog used while
     * the family list loads.
     */
    public void downloadFamilyData() {
        if (isViewAttached()) {
            mFamilyDataLoadingHelper.loadFamilyDataList(getMvpView().bLProgressDialog(), this);
        }
    }

    /**
     * The request runs on the io scheduler and its callbacks on the main thread. The dialog is
     * shown on start and dismissed on error or on completion.
     */
    public void queryBindInfo() {
        mAccountServices.queryOauthBindInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BLBindInfoResult>() {

                    // The initializer runs when the observer is built, before subscription, so the
                    // dialog is captured once. If no view is attached at that moment, it stays
                    // null and all show and dismiss calls are skipped.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().bLProgressDialog() : null;

                    @Override
                    public void onStart() {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(BLBindInfoResult value) {

                        if (isViewAttached()) {
                            // The dialog is not dismissed here; onComplete does that after onNext
                            // for both a success and a failed result.
                            if (value != null && value.succeed()) {
                                getMvpView().toBindThirdAccountActivity(value.getBindInfos());
                            } else {
                                getMvpView().queryBindInfoError(value);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // A thrown error reaches the view as queryBindInfoError(null), while a
                            // failed result object is passed through unchanged.
                            getMvpView().queryBindInfoError(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
            super(familyDataManager);
        }

        /**
         * A null list means the download failed and only raises a toast. Any non-null list, even
         * an empty one, leads to the main activity.
         */
        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> familyInfos) {
            if (isViewAttached()) {
                if (familyInfos != null) {
                    getMvpView().toMainActivity();
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                }
            }
        }

        @Override
        public void toCreateFamilyActivity() {
            // Forwarded only while a view is attached; otherwise the request is dropped.
            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }

}
