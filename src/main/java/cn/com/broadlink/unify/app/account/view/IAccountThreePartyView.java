package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.account.result.BLBindInfoResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * The screen that binds and unbinds Google, WeChat and Apple accounts to the account.
 */
public interface IAccountThreePartyView extends IProgressDialogMvpView {

    void onGoogleUnbindSuccess();

    void onAppleUnbindSuccess();

    void onWeChatUnbindSuccess();

    void onGoogleBindSuccess(BLBindInfoResult result);

    void onWeChatBindSuccess(BLBindInfoResult result);

    void onAppleBindSuccess(BLBindInfoResult result);
}
