package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * A screen that binds a new phone number or e-mail to the account with a verification code.
 */
public interface IAccountModifyPhoneOrEmailView extends IProgressDialogMvpView {

    /** result is null when no answer came back. */
    void onBoundFaild(BLBaseResult result);

    void onBoundSuccess(BLBaseResult result);
}
