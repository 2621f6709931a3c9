/*
 * Backs the screen for joining a family. It fetches the family's details and a user's profile from
 * remote services, and it matches the family's country, province and city codes against loaded
 * area data. It also joins the family by its id and stores family info in the local database. Each
 * network call runs on an io thread and reports on the Android main thread. Every view callback is
 * guarded by isViewAttached(), and failures are dropped silently except a session error on the
 * user lookup.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.family.view.IFamilyJoinInfoMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppCountryProvider;
import cn.com.broadlink.unify.common.AreaDataLoader;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.common.country.AreaDataTools;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.AreaDataCacheInfo;
import cn.com.broadlink.unify.libs.data_logic.common.country.data.MatchCountryProvinceInfo;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyInfo;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeAccount;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FamilyJoinInfoPresenter extends IBasePresenter<IFamilyJoinInfoMvpView> {
    /**
     * Both collaborators are set once in the constructor and shared by every request this
     * presenter makes.
     */
    public BLAccountService      mAccountService;
    public BLFamilyDataManager   mFamilyDataManager;
    
    public FamilyJoinInfoPresenter(BLAccountService service, 
                                   BLFamilyDataManager familyDataManager) {
        mAccountService = service;
        mFamilyDataManager = familyDataManager;
    }
    
    /**
     * blockingFirst() waits on the subscribing thread for the first join result, which is then
     * emitted before the stream completes. If the inner call fails, the exception thrown by
     * blockingFirst() reaches the subscriber's onError through Observable.create. It blocks, so
     * subscribe it off the main thread, as joinFamily does with Schedulers.io().
     */
    public Observable<BaseResult> joinAndDownLoadFamilyData(String familyId) {
        return Observable.create(new ObservableOnSubscribe<BaseResult>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResult> e) throws Exception {
                BaseDataResult result = mFamilyDataManager.joinFamilyByQrCode(familyId).blockingFirst();
                e.onNext(result);
                e.onComplete();
            }
        });
    }
    
    /**
     * 获取家庭详情信息
     */
    public void loadFamiyDetailInfo(String familyId) {
        // Only the inner family info is handed to the view. A null or unsuccessful result, an
        // error or a detached view leaves the view untouched, so the screen gets no signal that
        // the load failed.
        mFamilyDataManager.familyInfo(familyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataFamilyInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataResult<DataFamilyInfo> result) {
                        if (result != null && result.isSuccess() && isViewAttached()) {
                            getMvpView().onDownFamilyDataSuccess(result.dataInfo(DataFamilyInfo.class).getFamilyInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    public void queryFamilyAddress(BLFamilyInfo familyInfo){
        // Area data is loaded through the shared provider. The family's stored country, province
        // and city codes are then looked up in it, and the match goes to the view.
        AppCountryProvider.getInstance().initData(new AreaDataLoader.OnCountryDataLoadLister() {
            @Override
            public void onStartLoadData() {

            }

            @Override
            public void onLoadSuccess(AreaDataCacheInfo areaDataCacheInfo) {
                if (isViewAttached()) {
                    MatchCountryProvinceInfo matchInfo = AreaDataTools.findContryInfoByCode(areaDataCacheInfo, familyInfo.getCountryCode(), familyInfo.getProvinceCode(),familyInfo.getCityCode());
                    getMvpView().onCountryFindSuccess(matchInfo);
                }
            }
        });
    }

    public void loadUserDetailInfo(String userId) {
        // The account service takes a list of ids, so the single id is wrapped in a one-element
        // list, and only the first returned profile is used. A null or empty profile list produces
        // no callback.
        ArrayList<String> list = new ArrayList<>();
        list.add(userId);
        mAccountService.getUserInfo(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLGetUserInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLGetUserInfoResult result) {
                        if (isViewAttached()) {
                            if (result.succeed()) {
                                if (result.getInfo() != null && !result.getInfo().isEmpty()) {
                                    getMvpView().onGetUserInfoSuccess(result.getInfo().get(0));
                                }
                            } else if (ErrorCodeAccount.accountOrSessionError(result.getError())) {
                                // A failed lookup reaches the view only when its code is an
                                // account or session error, which lets the view handle an expired
                                // login. Other failures are dropped.
                                getMvpView().loginSessionInval();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are routed to onComplete, which does nothing here, so a network
                        // failure is silent.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
    
    public void saveFamilyInfoToDB(BLFamilyInfo familyInfo) {
        // Runs synchronously on the calling thread, creating or updating the stored family.
        mFamilyDataManager.getFamilyDBHelper().createOrUpdateFamily(familyInfo);
    }
    
    public void joinFamily(String familyId) {
        joinAndDownLoadFamilyData(familyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    // The dialog is fetched when the observer is built, on the calling thread. It
                    // stays null if the view is already detached, which makes the show and dismiss
                    // calls no-ops.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult value) {
                        // A null or unsuccessful result is not reported, and the dialog still
                        // closes in onComplete.
                        if (value != null && value.isSuccess() && isViewAttached()) {
                            getMvpView().joinFamilySuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sending errors to onComplete dismisses the dialog on failure as well as
                        // on success.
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
