package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * A screen that logs in with a phone number and the verification code sent to it.
 */
public interface IAccountFastVefiCodeView extends IBaseMvpView {

    /** The login was refused; result is null when no answer came back. */
    void fastLoginError(BLLoginResult result);

    /** The login succeeded and the session is stored. */
    void fastLoginSuccess();
}
