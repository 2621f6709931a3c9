package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * The screen that sets a new password with the verification code sent to the account, then logs in.
 */
public interface IAccountRetrievePwdView extends IBaseMvpView {

    /** The verification code was wrong. */
    void errorVerificationCode();

    /** result is null when no answer came back. */
    void onRetrievePwdFail(BLBaseResult result);

    /** The password was reset; account and pwd are what the user logs in with. */
    void onRetrievePwdSucc(String account, String pwd);

    void toCreateFamilyActivity();

    void toMainActivity();

    void showLoading();

    void hideLoading();
}
