package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * The last step of signing up: the password is set and the new account logged in.
 */
public interface IAccountSignUpView extends IBaseMvpView {

    /** The verification code was wrong. */
    void errorVerificationCode();

    /** result is null when no answer came back. */
    void onSignUpFail(BLBaseResult result);

    /** The account was made and logged in. */
    void onSignUpSucc(BLLoginResult result);

    void showLoading();

    void hideLoading();
}
