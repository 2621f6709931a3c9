package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

/**
 * The presenter takes no dependencies; get() builds a new presenter on every call.
 */
public final class LoadingPresenter_Factory implements Provider<LoadingPresenter> {
    public static final LoadingPresenter_Factory INSTANCE = new LoadingPresenter_Factory();

    public static LoadingPresenter_Factory create() {
        return INSTANCE;
    }

    public static LoadingPresenter newLoadingPresenter() {
        return new LoadingPresenter();
    }

    @Override
    public LoadingPresenter get() {
        return new LoadingPresenter();
    }
}
