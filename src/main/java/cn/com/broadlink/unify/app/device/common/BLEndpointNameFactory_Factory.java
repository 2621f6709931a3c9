/*
 * Supplies BLEndpointNameFactory instances for injection. It keeps a provider of
 * BLEndpointDataManager and builds a new factory from it on each request, with no caching.
 */
package cn.com.broadlink.unify.app.device.common;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class BLEndpointNameFactory_Factory implements Provider<BLEndpointNameFactory> {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public BLEndpointNameFactory_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider) {

        this.endpointDataManagerProvider = endpointDataManagerProvider;
    }

    /**
     * Only wraps the given provider, so nothing is resolved until get() is called.
     */
    public static BLEndpointNameFactory_Factory create(Provider<BLEndpointDataManager> endpointDataManagerProvider) {

        return new BLEndpointNameFactory_Factory(endpointDataManagerProvider);
    }

    /**
     * Builds the object straight from an instance the caller already holds, without going through
     * any provider.
     */
    public static BLEndpointNameFactory newBLEndpointNameFactory(BLEndpointDataManager endpointDataManager){
        return new BLEndpointNameFactory(endpointDataManager);
    }

    @Override
    public BLEndpointNameFactory get() {

        // The provider is queried again on every call, so two calls can receive different data
        // managers if that provider does not cache.
        return new BLEndpointNameFactory(endpointDataManagerProvider.get());
    }
}
