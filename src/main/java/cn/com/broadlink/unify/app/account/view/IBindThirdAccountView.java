/*
 * Callbacks for the post-login binding screen: the account's phone and e-mail, and bind and unbind
 * outcomes, each tagged with the third-party type it concerns.
 */
package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.account.result.BLGetUserPhoneAndEmailResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * The screen, shown after login, that binds third-party accounts to the account.
 */
public interface IBindThirdAccountView extends IProgressDialogMvpView {

    void onGetPhoneAndEmailSucc(BLGetUserPhoneAndEmailResult result);

    void queryBindInfoError(BLBaseResult result);

    void bindAccountSuccess(String thirdType, String openid);

    void bindAccountFail(String thirdType, BLBaseResult result);

    void unBindAccountSuccess(String thirdType);

    void unBindAccountFail(String thirdType, BLBaseResult result);

    /**
     * The two ways this screen can be left once binding is over.
     */
    void toMainActivity();

    void toCreateFamilyActivity();
}
