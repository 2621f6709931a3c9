/*
 * Contract for a push backend: start it, accept a token listener, and report its app id and system
 * label.
 */
package cn.com.broadlink.unify.push;

public interface IAppPushRegister {
    String LOG_TAG = "AppPushRegister";

    /**
     * 注册
     */
    boolean init();

    /**
     * 注册push token 回调监听
     */

    void registerPushTokenListener(AppPushDelegate.OnTokenRefreshLister onTokenRefreshLister);

    String appId();

    String system();
}
