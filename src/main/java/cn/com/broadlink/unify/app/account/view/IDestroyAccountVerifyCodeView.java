package cn.com.broadlink.unify.app.account.view;

/**
 * The screen that checks the verification code before the account is destroyed.
 */
public interface IDestroyAccountVerifyCodeView extends IAccountVerifyCodeView {

    /** The code is right. */
    void checkVodeSucc();

    /** Shows the cloud's error text. */
    void showErrorTip(String msg);
}
