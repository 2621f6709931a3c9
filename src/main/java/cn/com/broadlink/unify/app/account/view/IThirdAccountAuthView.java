package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * A screen that signs in to a third-party service (Google, WeChat ...) and takes its token.
 */
public interface IThirdAccountAuthView extends IBaseMvpView {

    /** thirdType is the service, openid the user's id there and token its token. */
    void getTokenAndId(String thirdType, String openid, String token);

    void getGoogleTokenFailed();
}
