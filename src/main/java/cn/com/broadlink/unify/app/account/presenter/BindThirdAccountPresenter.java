/*
 * Binds and unbinds third-party accounts for the signed-in user, and loads the family list to
 * decide the next screen. bindThirdAccount and unBindThirdAccount call BLAccountService on the io
 * scheduler and report back through the view, showing the view's own progress dialog while
 * waiting. When unbinding without a known third-party id, queryBindInfoThirdId first fetches the
 * bindings and then calls unBindThirdAccount again with the id it finds. FamilyListLoadHelper
 * receives the family download result and sends the view either to the main screen or to family
 * creation.
 */
package cn.com.broadlink.unify.app.account.presenter;

import android.text.TextUtils;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.account.common.ThirdH5OauthUrl;
import cn.com.broadlink.unify.app.account.view.IBindThirdAccountView;
import cn.com.broadlink.unify.app.main.presenter.helper.AFamilyListLoadHelper;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindThirdAccountPresenter extends IBasePresenter<IBindThirdAccountView> {

    /**
     * Created in the constructor from the given family data manager; its callbacks reach this
     * presenter's view.
     */
    public FamilyListLoadHelper mFamilyDataLoadingHelper;
    public BLAccountService     mAccountService;

    public BindThirdAccountPresenter(BLFamilyDataManager familyDataManager, BLAccountService accountService) {
        mFamilyDataLoadingHelper = new FamilyListLoadHelper(familyDataManager);
        mAccountService = accountService;
    }

    /**
     * Uses the cached user id and session. For "apple", extra fields are added to the JSON; for
     * any other type, thirdExtend is the empty object "{}". thirdType must not be null, since
     * equals is called on it.
     */
    public void bindThirdAccount(final String thirdType, final String thirdId, String accessToken) {
        JSONObject jsonObject=new JSONObject();
        if(thirdType.equals("apple")){
            //apple 登录添加扩展参数
            ThirdH5OauthUrl.getInstance().addAppleExtendJSon(jsonObject);
        }
        String thirdExtend = jsonObject.toString();
        mAccountService.bindThirdAccount(thirdType, thirdId, accessToken,thirdExtend, null,
                BLAccountCacheHelper.userInfo().getUserId(), BLAccountCacheHelper.userInfo().getSession())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    private BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog comes from the view, so it is null when no view is attached;
                        // every later use checks for null.
                        progressDialog = getMvpView() != null ? getMvpView().progressDialog() : null;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.succeed()) {
                            getMvpView().bindAccountSuccess(thirdType, thirdId);
                        } else {
                            // result may be null here, and the view receives it as it is.
                            getMvpView().bindAccountFail(thirdType, result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed only while the view is still attached; onComplete
                        // does not run after an error.
                        if (isViewAttached()) {
                            getMvpView().bindAccountFail(thirdType, null);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * A null or empty thirdId triggers a lookup first. The lookup calls back into this method with
     * the id it finds, so the request below runs only with a non-empty id.
     */
    public void unBindThirdAccount(final String thirdType, String thirdId) {
        if(TextUtils.isEmpty(thirdId)){
            // 解绑要用到第三方类型和id，如果为空则通过接口查询
            queryBindInfoThirdId(thirdType);
            return;
        }
        // Unlike bindThirdAccount, no user id or session is passed here.
        mAccountService.unbindOauthAccount(thirdType, thirdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    private BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog = getMvpView() != null ? getMvpView().progressDialog() : null;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult result) {

                        if (!isViewAttached()) {
                            return;
                        }
                        if (result != null && result.succeed()) {
                            getMvpView().unBindAccountSuccess(thirdType);
                        } else {
                            getMvpView().unBindAccountFail(thirdType, result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().unBindAccountFail(thirdType, null);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void queryBindInfoThirdId(final String thirdType) {
        mAccountService.queryOauthBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BLBindInfoResult>() {
                    private BLProgressDialog progressDialog;

                    // Returns the id of the first binding whose type equals thirdType, or null
                    // when none matches.
                    private  String getThirdTd(ArrayList<BLBindInfoResult.BindInfo> bindInfos, String thirdType) {
                        for (BLBindInfoResult.BindInfo bindInfo : bindInfos) {
                            if(bindInfo.getThirdtype().equals(thirdType)){
                                return  bindInfo.getThirdid();
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onStart() {
                        progressDialog = getMvpView() != null ? getMvpView().progressDialog() : null;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BLBindInfoResult result) {
                        if (isViewAttached()) {
                            // A null or failed result goes to queryBindInfoError; the dialog is
                            // then closed by onComplete.
                            if(result ==null || !result.succeed()){
                                //出错了
                                getMvpView().queryBindInfoError(result);
                                return;
                            }
                            // 取出该第三方类型的绑定id
                            ArrayList<BLBindInfoResult.BindInfo> bindInfos = (ArrayList<BLBindInfoResult.BindInfo>) result.getBindInfos();
                            // With no bindings, or none of this type, nothing is reported to the
                            // view, and the dialog closes in onComplete.
                            if(bindInfos==null || bindInfos.size() <=0){
                                // 未绑定过
                                return;
                            }
                            String thirdId = getThirdTd(bindInfos, thirdType);
                            if(TextUtils.isEmpty(thirdId)){
                                //未绑定该第三方账号
                                return;
                            }
                            // Closed before the nested unbind, which fetches and shows the view's
                            // dialog again for its own request.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            unBindThirdAccount(thirdType,thirdId);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isViewAttached()) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            getMvpView().queryBindInfoError(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Does nothing when no view is attached; the result arrives in FamilyListLoadHelper.
     */
    public void downloadFamilyData() {
        if (isViewAttached()) {
            mFamilyDataLoadingHelper.loadFamilyDataList(getMvpView().progressDialog(), this);
        }
    }

    /**
     * Non-static, so its callbacks can check and use the enclosing presenter's view.
     */
    public class FamilyListLoadHelper extends AFamilyListLoadHelper {

        public FamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
            super(familyDataManager);
        }

        @Override
        public void familyDataListDownLoad(List<BLFamilyInfo> data) {

            if (isViewAttached()) {
                if (data != null) {
                    getMvpView().toMainActivity();
                } else {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_failure));
                }
            }
        }

        @Override
        public void toCreateFamilyActivity() {
            // Forwarded only while a view is attached.
            if (isViewAttached()) {
                getMvpView().toCreateFamilyActivity();
            }
        }
    }

    /**
     * Only a delivered result reaches the view. Errors and completion are ignored, so a failed
     * request produces no callback.
     */
    public void getUserPhoneAndEmail(){
        mAccountService.getUserPhoneAndEmail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLGetUserPhoneAndEmailResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLGetUserPhoneAndEmailResult result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().onGetPhoneAndEmailSucc(result);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
