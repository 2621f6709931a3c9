/*
 * Drives the account login flow as a chain of background requests whose results arrive on the
 * Android main thread. A password or SMS-code login is followed by a cross-cluster user query. The
 * clusters it returns are filtered against the servers the app knows. If more than one cluster
 * remains, the view is sent to server selection; otherwise OAuth bind info is queried and handed
 * to the view. One progress dialog is passed along the whole chain: each step shows it, and only a
 * failure or the end of the chain dismisses it. Family data download is a separate entry point
 * whose results come back through the inner helper.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IBroadlinkAccountLoginView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.common.data.APPServerInfo;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.account.data.QueryAcrossCusterUserInfoResult;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class BroadlinkAccountLoginPresenter extends IBasePresenter<IBroadlinkAccountLoginView> {

    /**
     * Inner class rather than static, so its callbacks can reach this presenter's isViewAttached()
     * and getMvpView().
     */
    public FamilyListLoadHelper mFamilyDataLoadingHelper;

    public BLAccountService mAccountService;

    public BroadlinkAccountLoginPresenter(BLFamilyDataManager familyDataManager, BLAccountService accountService) {
        mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataManager);
        mAccountService = accountService;
    }

    /**
     * Does nothing when no view is attached; the helper later reports back through
     * familyDataListDownLoad or toCreateFamilyActivity.
     */
    public void downloadFamilyData(BLProgressDialog progressDialog) {
        if (isViewAttached()) {
            mFamilyDataLoadingHelper.loadFamilyDataList(progressDialog, this);
        }
    }

    /**
     * The request runs on the io scheduler and every callback runs on the main thread, so the view
     * and the dialog are touched only from the UI thread.
     */
    public void login(final String account, final String password, final BLProgressDialog progressDialog) {
        mAccountService.login(account, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLLoginResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (isViewAttached()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            }

            @Override
            public void onNext(BLLoginResult value) {
                if (isViewAttached()) {
                    // On success the dialog is deliberately left showing, because
                    // queryAccrossClusterUserInfo reuses it for the next step. A failed result,
                    // which may be null, goes to loginError as it is.
                    if (value != null && value.succeed()) {
                        queryAccrossClusterUserInfo(progressDialog);
                    } else {
                        getMvpView().loginError(value);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A thrown error reaches the view as loginError(null), so the view must treat
                    // null as "no server result" rather than as a failed result object.
                    getMvpView().loginError(null);
                }
            }


        });
    }

    /**
     * Same flow and dialog handling as login(); only the request differs, using a phone number,
     * verification code, country code and a true flag.
     */
    public void fastLogin(String phone, String vcode, String countryCode, BLProgressDialog progressDialog) {

        mAccountService.fastLogin(phone, vcode, countryCode, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLLoginResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(BLLoginResult value) {
                        if (isViewAttached()) {
                            if (value != null && value.succeed()) {
                                queryAccrossClusterUserInfo(progressDialog);
                            } else {
                                getMvpView().loginError(value);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            getMvpView().loginError(null);
                        }
                    }


                });

    }

    /**
     * Second step after a successful login. It either ends at the server selection screen or
     * continues to queryBindInfo with the same dialog.
     */
    private void queryAccrossClusterUserInfo(final BLProgressDialog progressDialog) {

        queryAccrossClusterUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryAcrossCusterUserInfoResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(QueryAcrossCusterUserInfoResult value) {
                        if (isViewAttached()) {
                            // Any failed or null result ends the chain here, dismissing the dialog
                            // before returning.
                            if (value == null || !value.succeed()) {
                                getMvpView().queryAccrossClusterUserInfoError(value);
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                return;
                            }

                            // The cast holds only when the returned list is an ArrayList or null.
                            // filterAcrossculsters needs the concrete list because it removes
                            // entries in place.
                            ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> acrossclusteruserlistBeans = (ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean>) value
                                    .getAcrossclusteruserlist();

                            // Filtering must come before the size check so that only clusters
                            // matching a locally known server count toward the choice.
                            filterAcrossculsters(acrossclusteruserlistBeans);

                            // Example: three clusters come back and two match local server hosts,
                            // so two remain and the selection screen opens. If only one matches,
                            // the flow goes on to bind info. A single-entry list is never filtered
                            // and always goes to bind info.
                            if (acrossclusteruserlistBeans != null && acrossclusteruserlistBeans.size() > 1) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // The dialog is dismissed first because the selection screen ends
                                // this chain; nothing later would dismiss it.
                                getMvpView().toSelectLoginServerActivity(acrossclusteruserlistBeans);

                            } else {
                                queryBindInfo(progressDialog);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            getMvpView().queryAccrossClusterUserInfoError(null);
                        }
                    }


                });
    }

    /**
     * fromCallable defers the blocking service call until subscription, so it runs on the io
     * scheduler. A thrown exception, or a null return under RxJava 2, arrives in onError rather
     * than onNext.
     */
    private Observable<QueryAcrossCusterUserInfoResult> queryAccrossClusterUserInfo() {
        return Observable.fromCallable(new Callable<QueryAcrossCusterUserInfoResult>() {

            @Override
            public QueryAcrossCusterUserInfoResult call() throws Exception {
                return mAccountService.queryAcrossCusterUserInfo();
            }
        });
    }

    /**
     * Lists of zero or one entries are left untouched. Removal goes through the iterator so the
     * list can shrink while it is being walked without a ConcurrentModificationException.
     */
    private void filterAcrossculsters(ArrayList<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> acrossclusteruserlistBeans) {
        if (acrossclusteruserlistBeans != null && acrossclusteruserlistBeans.size() > 1) {
            Iterator<QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean> iterator = acrossclusteruserlistBeans
                    .iterator();
            while (iterator.hasNext()) {
                QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean next = iterator.next();

                if (!isContainServer(next)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A match is a substring test: the cluster url only has to appear somewhere inside a local
     * server host. The server list is fetched again for every entry checked. It needs a view
     * context, which holds here because the only caller runs inside an isViewAttached() check.
     */
    private boolean isContainServer(QueryAcrossCusterUserInfoResult.AcrossclusteruserlistBean remoteServer) {

        List<APPServerInfo> list = AppServiceManager.getInstance().serverList(getMvpView().getContext());
        for (APPServerInfo server : list) {

            if (server.getHost().contains(remoteServer.getClusterurl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last step of the login chain. DisposableObserver's onStart runs when the subscription is
     * made, so the dialog is shown before the request starts.
     */
    private void queryBindInfo(final BLProgressDialog progressDialog) {

        mAccountService.queryOauthBindInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BLBindInfoResult>() {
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
                            // Neither branch dismisses the dialog. That happens in onComplete,
                            // which follows onNext when the stream completes normally, whatever
                            // the outcome.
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

                            // A thrown error reaches the view as queryBindInfoError(null), unlike
                            // a failed result object, which is passed through as it is.
                            getMvpView().queryBindInfoError(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The only dismissal on the normal path, covering both success and a
                        // failed result.
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        }
                    }
                });
    }

    /**
     * A null list is treated as a network failure and only raises a toast. A non-null list, even
     * an empty one, sends the view to the main activity.
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
            super(familyDataManager);
        }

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
            // Forwarded only while a view is attached, so a callback after detach is dropped.
            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }
}
