/*
 * Registers a new account from the sign-up form and reports the outcome to the view. The nickname
 * sent is the given user name plus a random suffix; the request runs on the io scheduler and
 * answers on the main thread, with the loading indicator shown before the request and hidden on
 * completion or error.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.unify.app.account.view.IAccountSignUpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

/**
 * ClassName: AccountSignUpPresenter <br/>
 * Description: 注册 <br/>
 *
 */
public class AccountSignUpPresenter extends IBasePresenter<IAccountSignUpView> {

    public BLAccountService mIAccountService;

    public AccountSignUpPresenter(BLAccountService mIAccountService) {
        super();
        this.mIAccountService = mIAccountService;
    }

    /**
     * Builds nick plus "_00" plus five random characters, each a lowercase letter a to z (97 is
     * 'a') or a digit 0 to 9 with equal chance; for nick "tom" one result is "tom_00a3kz7".
     */
    private String getRandomNickName(String nick){
        StringBuffer values = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            int type= random.nextInt(2) % 2;
            if(type == 0){
                values.append((char) (random.nextInt(26) + 97));
            }else {
                values.append(random.nextInt(10));
            }
        }
        return  nick + "_00" + values.toString();
    }

    public void regist(String user, String phoneOrEmail, String countrycode, String vcode, String pwd) {
        // With no view attached nothing is sent and no loading is shown.
        if (!isViewAttached()) {
            return;
        }
        getMvpView().showLoading();

        BLRegistParam registParam = new BLRegistParam();

        // The country code is set only when given; otherwise the param keeps its default.
        if(countrycode != null){
            registParam.setCountrycode(countrycode);
        }
        registParam.setPhoneOrEmail(phoneOrEmail);
        registParam.setNickname(getRandomNickName(user));
        registParam.setPassword(pwd);
        registParam.setCode(vcode);

        mIAccountService.regist(registParam,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BLLoginResult blBaseResult) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (blBaseResult != null && blBaseResult.succeed()) { //注册成功
                            getMvpView().onSignUpSucc(blBaseResult);
                        } else {
                            if (blBaseResult != null && blBaseResult.getError() == -1002) { //验证码错误
                                getMvpView().errorVerificationCode();
                            } else {
                                getMvpView().onSignUpFail(blBaseResult);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This path hides loading itself, since RxJava calls no onComplete after
                        // onError, and reports a null result.
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().onSignUpFail(null);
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
}
