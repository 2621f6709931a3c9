package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * A screen that logs in with a third-party account.
 */
public interface IThirdAccountLoginView extends IBaseMvpView {

    /** No account is bound to that third-party account yet. */
    void thirdLoginAccountNoExist(String accountType);

    void thirdLoginError(BLLoginResult result);

    void toMainActivity();

    void toCreateFamilyActivity();
}
