package cn.com.broadlink.unify.app.account.view;

/**
 * The first step of signing up: checks the phone number or e-mail and sends a code to it.
 */
public interface IAccountSignUpVerifyCodeVIew extends IAccountVerifyCodeView {

    /** An account already exists for the phone number or e-mail given. */
    void accountExist();

    /** Shows the cloud's error text under the input. */
    void showErrorTip(String tip);
}
