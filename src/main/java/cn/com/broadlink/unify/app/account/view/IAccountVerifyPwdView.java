package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * A screen that checks the account password before a sensitive change.
 */
public interface IAccountVerifyPwdView extends IProgressDialogMvpView {

    void onVerifyPwdSucc(BLBaseResult result);

    /** result is null when no answer came back. */
    void onVerifyPwdFail(BLBaseResult result);
}
