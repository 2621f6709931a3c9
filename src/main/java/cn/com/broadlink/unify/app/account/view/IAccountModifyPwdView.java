package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * The change-password screen.
 */
public interface IAccountModifyPwdView extends IProgressDialogMvpView {

    /** Checks the new password's format and shows the error itself; false stops the change. */
    boolean checkNewPasswordFormat();

    /** The old password was wrong. */
    void oldPasswordError(BLBaseResult result);

    void onModifyPasswordSuccess();

    /** result is null when no answer came back. */
    void onModifyPasswordFailed(BLBaseResult result);
}
