package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * A screen that asks the cloud to send a verification code and is told how the sending went.
 */
public interface IAccountVerifyCodeView extends IProgressDialogMvpView {

    /** The code was sent; the screen starts its countdown or moves on. */
    void onVCodeSendSucc(BLBaseResult result);

    /** The code was not sent; result is null when no answer came back. */
    void onVCodeSendFailed(BLBaseResult result);
}
