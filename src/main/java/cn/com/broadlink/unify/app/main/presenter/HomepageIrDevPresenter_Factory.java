/*
 * Provides HomepageIrDevPresenter through one shared factory INSTANCE, since the presenter takes
 * no dependencies. get and newHomepageIrDevPresenter each return a new presenter.
 */
package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

public final class HomepageIrDevPresenter_Factory implements Provider<HomepageIrDevPresenter> {
    public static final HomepageIrDevPresenter_Factory INSTANCE =
            new HomepageIrDevPresenter_Factory();

    @Override
    public HomepageIrDevPresenter get() {
        return new HomepageIrDevPresenter();
    }

    public static HomepageIrDevPresenter_Factory create() {
        return INSTANCE;
    }

    /**
     * Proxies {@link HomepageIrDevPresenter#HomepageIrDevPresenter()}.
     */
    public static HomepageIrDevPresenter newHomepageIrDevPresenter() {
        return new HomepageIrDevPresenter();
    }
}
