package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;
import cn.com.broadlink.unify.libs.data_logic.account.data.ResultGetAuthCode;

/**
 * A screen that gives another app (app flip, OAuth) an authorization code for the logged-in account.
 */
public interface IGoogleAppFlipMvpView extends IProgressDialogMvpView {

    /** No one is logged in. */
    void toLoginActivity();

    /** The account name (phone or e-mail) to show. */
    void onGetPhoneAndEmailSucc(String result);

    /** The calling app's parameters are wrong. */
    void paramsError();

    void sessionInvalid();

    void authSuccess(ResultGetAuthCode result);
}
