/*
 * Static holder for the active push register. initPush stores the register, starts it, and only
 * then attaches the token listener. getAppPushRegister returns null until initPush has run.
 */
package cn.com.broadlink.unify.push;

/**
 * <p>Title: AppPushDelegate</p>
 * <p>Description: APP PUSH 代理类</p>
 */
public class AppPushDelegate {

    public static IAppPushRegister mIAppPushRegister;

    public static IAppPushRegister getAppPushRegister() {
        return mIAppPushRegister;
    }

    public static void initPush(IAppPushRegister appPushRegister, OnTokenRefreshLister onTokenRefreshLister) {
        mIAppPushRegister = appPushRegister;
        appPushRegister.init();
        // The listener is attached after init, so a token arrives only if the listener is set by
        // the time the register delivers it.
        appPushRegister.registerPushTokenListener(onTokenRefreshLister);
    }

    /**
     * push token变更通知Listener
     */
    public interface OnTokenRefreshLister {
        void onGet(String token);
    }
}
