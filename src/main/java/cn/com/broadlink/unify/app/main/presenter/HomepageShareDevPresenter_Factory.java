/*
 * Supplies HomepageShareDevPresenter through javax.inject.Provider, taking the endpoint data
 * manager from a provider. get asks that provider and builds a new presenter on each call. create
 * wraps a provider in a new factory, and newHomepageShareDevPresenter builds a presenter from a
 * manager already in hand.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class HomepageShareDevPresenter_Factory
        implements Provider<HomepageShareDevPresenter> {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public HomepageShareDevPresenter_Factory(
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        this.endpointDataManagerProvider = endpointDataManagerProvider;
    }

    @Override
    public HomepageShareDevPresenter get() {
        return new HomepageShareDevPresenter(endpointDataManagerProvider.get());
    }

    public static HomepageShareDevPresenter_Factory create(
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        return new HomepageShareDevPresenter_Factory(endpointDataManagerProvider);
    }

    /**
     * Proxies {@link HomepageShareDevPresenter#HomepageShareDevPresenter(BLEndpointDataManager)}.
     */
    public static HomepageShareDevPresenter newHomepageShareDevPresenter(
            BLEndpointDataManager arg0) {
        return new HomepageShareDevPresenter(arg0);
    }
}
