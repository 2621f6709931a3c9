/*
 * Loads and edits the signed-in user's profile for an account-info view: nickname and icon, phone
 * and email, third-party bindings, the email-marketing opt-in and the avatar. Each method starts
 * an RxJava request on an IO thread, handles the result on the main thread and reports through
 * IAccountInfoView callbacks. Every request's disposable is passed to addDisposable. The cached
 * BLAccountCacheHelper user info and the preference_email_marketing_status flag carry state
 * between calls.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.account.result.BLModifyUserIconResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.account.view.IAccountInfoView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataEmailMarketing;
import cn.com.broadlink.unify.libs.error_code.ErrorCodeAccount;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class AccountInfoPresenter extends IBasePresenter<IAccountInfoView> {

    /**
     * Used for every request except the two email-marketing ones, which build an AppCommonService
     * on each call.
     */
    public BLAccountService mIAccountService ;

    public AccountInfoPresenter(BLAccountService IAccountService) {
        this.mIAccountService = IAccountService;
    }

    /**
     * Sends a one-element list holding the cached user id. The first returned entry refreshes the
     * cached icon path and nickname before onGetUserInfoSucc, so the view can read them from the
     * cache.
     */
    public void getUserInfo() {
        ArrayList<String> list = new ArrayList<>();
        list.add(BLAccountCacheHelper.userInfo().getUserId());
        mIAccountService.getUserInfo(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLGetUserInfoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BLGetUserInfoResult blLoginResult) {
                if (blLoginResult != null) {
                    // Success needs a non-empty info list. A succeeded result with no entries
                    // falls through to the error branch below.
                    if (blLoginResult.succeed() && blLoginResult.getInfo() != null && blLoginResult.getInfo().size() > 0) {
                        BLGetUserInfoResult.UserInfo info = blLoginResult.getInfo().get(0);
                        BLAccountCacheHelper.userInfo().setUserIconPath(info.getIcon());
                        BLAccountCacheHelper.userInfo().setUserNickName(info.getNickname());
                        getMvpView().onGetUserInfoSucc();
                    } else {
                        // Other failures, and a null result, call this observer's own onError, so
                        // the view receives the same onGetInfoError as it does for a thrown error.
                        if(ErrorCodeAccount.accountOrSessionError(blLoginResult.getError())) {
                            // 账号Session过期，拉起登陆
                            getMvpView().loginSessionInval();
                        }else{
                            // 其它错误
                            onError(null);
                        }
                    }
                } else {//无数据返回
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onGetInfoError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取用户手机号和邮箱
     */
    public void getUserPhoneAndEmail() {

        // The emitted result goes to the view unchecked, so onGetPhoneAndEmailSucc also receives
        // results that report failure.
        mIAccountService.getUserPhoneAndEmail().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLGetUserPhoneAndEmailResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(final BLGetUserPhoneAndEmailResult bLGetUserPhoneAndEmailResult) {
                getMvpView().onGetPhoneAndEmailSucc(bLGetUserPhoneAndEmailResult);
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onGetInfoError();
            }

            @Override
            public void onComplete() {

            }

        });
    }


    /**
     * 获取用户第三方信息
     */
    public void getUserThreePartyInfo() {
        mIAccountService.queryOauthBindInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLBindInfoResult>() {
            // The dialog is fetched once, when the observer is created and before subscription;
            // onSubscribe shows it.
            public BLProgressDialog progressDialog = getMvpView().progressDialog();
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                if (progressDialog != null)
                    progressDialog.show();
            }

            @Override
            public void onNext(BLBindInfoResult bLBindInfoResult) {

                getMvpView().getUserThreePartyInfoResult(bLBindInfoResult);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide the dialog. The view gets no callback, so
                // getUserThreePartyInfoResult runs only when a result is emitted.
                onComplete();
            }

            @Override
            public void onComplete() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Reads the opt-in flag, falling back to the value last saved locally when the request fails.
     */
    public void queryEmailMarketInfo() {
        final BLProgressDialog progressDialog = getMvpView().progressDialog();
        // The dialog is used without a null check here, so this method needs the view to return a
        // dialog.
        progressDialog.show();
        addDisposable(AppCommonService.Creater.newService(false)
                .getEmailMarketingInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<BaseDataResult<DataEmailMarketing>, Throwable>() {
                    @Override
                    public void accept(BaseDataResult<DataEmailMarketing> marketingBaseDataResult, Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        boolean status = BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), "preference_email_marketing_status");
                        if (marketingBaseDataResult != null) {
                            if (marketingBaseDataResult.isSuccess()) {
                                // Only a successful response replaces the local flag. For example,
                                // a saved true plus a failed call still reports true.
                                status = marketingBaseDataResult.dataInfo(DataEmailMarketing.class).isIsreceived();
                                // 将回调状态保存本地
                                BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), "preference_email_marketing_status", status);
                            }
                        }
                        getMvpView().onGetEmailMarketStatus(status);
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                }));
    }


    /**
     * Sends the opt-in choice together with the cached nickname and the given phone and email. The
     * current time in milliseconds is passed, as a string, as the first request argument.
     */
    public void switchEmailMarketing(final boolean isSwitchOn, String phone, String email) {
        final BLProgressDialog progressDialog = getMvpView().progressDialog();
        progressDialog.show();
        BLAccountCacheHelper helper = BLAccountCacheHelper.userInfo();
        DataEmailMarketing data = new DataEmailMarketing();
        data.setIsreceived(isSwitchOn);
        data.setNickname(helper.getUserNickName());
        data.setEmail(email);
        data.setPhone(phone);
        addDisposable(AppCommonService.Creater.newService(true)
                .updateEmailMarketingInfo(String.valueOf(System.currentTimeMillis()), data)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<BaseDataResult, Throwable>() {
                    @Override
                    public void accept(BaseDataResult baseDataResult, Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        // 更新失败则回调，后退状态
                        if (baseDataResult == null || !baseDataResult.isSuccess()) {
                            // On failure the view gets the opposite of the requested state, so a
                            // failed turn-on sends false. The preference is written only on
                            // success.
                            getMvpView().onRevertEmailStatus(!isSwitchOn);
                        }else{
                            BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), "preference_email_marketing_status", isSwitchOn);
                        }
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Uploads the file at fileName as the new avatar. onModifyUserIconResult receives the service
     * result, or null after an error once the dialog is hidden.
     */
    public void updateUserIcon(String fileName) {
        mIAccountService.modifyUserIcon(new File(fileName))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLModifyUserIconResult>() {
                    public BLProgressDialog progressDialog = getMvpView().progressDialog();
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (progressDialog != null)
                            progressDialog.show();
                    }

                    @Override
                    public void onNext(BLModifyUserIconResult blModifyUserIconResult) {
                        getMvpView().onModifyUserIconResult(blModifyUserIconResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is called here only to dismiss the dialog; null is then
                        // reported to the view.
                        onComplete();
                        getMvpView().onModifyUserIconResult(null);
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                });
    }
}
