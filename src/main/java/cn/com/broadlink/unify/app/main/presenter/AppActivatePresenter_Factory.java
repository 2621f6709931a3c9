/*
 * Provider for AppActivatePresenter, which has no dependencies: create hands back the shared
 * INSTANCE factory, while get and newAppActivatePresenter each build a fresh presenter on every
 * call.
 */
package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

public final class AppActivatePresenter_Factory implements Provider {

    public static final AppActivatePresenter_Factory INSTANCE = new AppActivatePresenter_Factory();

    public static AppActivatePresenter_Factory create() {
        return INSTANCE;
    }

    public static AppActivatePresenter newAppActivatePresenter() {
        return new AppActivatePresenter();
    }

    @Override
    public AppActivatePresenter get() {
        return new AppActivatePresenter();
    }
}
