/*
 * Logs in with a third-party token through the account service, then loads the family list before
 * moving on. oauthLogin runs the request on an IO thread and handles the result on the main
 * thread, showing the optional progress dialog when the subscription starts. A successful login
 * hands off to the inner family-list helper, which sends the view to the main screen or to family
 * creation. Failed logins dismiss the dialog and tell the view either that no account exists for
 * the provider or that an error occurred.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.view.IThirdAccountLoginView;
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

public class ThirdAccountLoginPresenter extends IBasePresenter<IThirdAccountLoginView> {

    /**
     * The helper is an inner class, so its callbacks reach this presenter's view through
     * isViewAttached and getMvpView.
     */
    public FamilyListLoadHelper mFamilyDataLoadingHelper;

    public BLAccountService  mAccountService;

    public ThirdAccountLoginPresenter(BLFamilyDataManager familyDataServiceHelper, BLAccountService serviceHelper){
        mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataServiceHelper);
        mAccountService = serviceHelper;
    }

    /**
     * The progressDialog may be null; every show and dismiss call checks it first.
     */
    public void oauthLogin(final String thirdType, final String openId, final String accessToken, String name, final String pic, final String unionId, final BLProgressDialog progressDialog){

        mAccountService.oauthLogin(thirdType, openId, accessToken, name, pic, unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BLLoginResult>() {
                    @Override
                    public void onStart() {
                        // The dialog is shown only while a view is attached.
                        if (getMvpView() != null && progressDialog != null) {
                           progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLLoginResult loginResult) {
                            if (getMvpView() != null) {
                                if (loginResult != null) {
                                    if (loginResult.succeed()) {
                                        // The dialog is handed to the family loading helper rather
                                        // than dismissed here.
                                        mFamilyDataLoadingHelper.loadFamilyDataList(progressDialog, ThirdAccountLoginPresenter.this);
                                    } else {
                                        // The statuses -1008 and -1054 are both reported as
                                        // thirdLoginAccountNoExist for the provider type; any
                                        // other failed status goes to thirdLoginError with the
                                        // full result.
                                        if(-1008 == loginResult.getStatus() || -1054 == loginResult.getStatus()){
                                            getMvpView().thirdLoginAccountNoExist(thirdType);
                                            if(progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }else {
                                            getMvpView().thirdLoginError(loginResult);
                                            if(progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    }
                                } else {
                                    // A null login result is handled like an error, which
                                    // dismisses the dialog and calls thirdLoginError(null).
                                    onError(null);
                                }
                            }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Passing null tells the view that no server result is available,
                            // unlike the failed-status branch.
                            getMvpView().thirdLoginError(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * This class is non-static so it can use the outer presenter's view accessors.
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper( BLFamilyDataManager familyDataService) {
            super(familyDataService);
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> familyInfos) {
            if (isViewAttached()) {

                // A null list is taken as a network failure and shown as a toast; any non-null
                // list, even an empty one, leads to the main activity.
                if (familyInfos != null) {
                    getMvpView().toMainActivity();
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                }
            }
        }

        @Override
        public void toCreateFamilyActivity() {
            // Forwards the helper's request to create a family to the view, but only while a view
            // is attached.
            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }

}
