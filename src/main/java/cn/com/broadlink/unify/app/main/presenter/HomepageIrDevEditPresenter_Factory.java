/*
 * Provides HomepageIrDevEditPresenter, which takes no dependencies, so one shared factory INSTANCE
 * serves every caller. create returns that instance, while get and newHomepageIrDevEditPresenter
 * each build a fresh presenter.
 */
package cn.com.broadlink.unify.app.main.presenter;

import javax.inject.Provider;

public final class HomepageIrDevEditPresenter_Factory
        implements Provider<HomepageIrDevEditPresenter> {
    public static final HomepageIrDevEditPresenter_Factory INSTANCE =
            new HomepageIrDevEditPresenter_Factory();

    @Override
    public HomepageIrDevEditPresenter get() {
        return new HomepageIrDevEditPresenter();
    }

    public static HomepageIrDevEditPresenter_Factory create() {
        return INSTANCE;
    }

    /**
     * Proxies {@link HomepageIrDevEditPresenter#HomepageIrDevEditPresenter()}.
     */
    public static HomepageIrDevEditPresenter newHomepageIrDevEditPresenter() {
        return new HomepageIrDevEditPresenter();
    }
}
