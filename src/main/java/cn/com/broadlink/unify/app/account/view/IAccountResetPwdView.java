package cn.com.broadlink.unify.app.account.view;

/**
 * The first step of resetting a forgotten password: a code is sent to the account.
 */
public interface IAccountResetPwdView extends IAccountVerifyCodeView {

    /** No account exists for the phone number or e-mail given. */
    void noAccountExists();
}
