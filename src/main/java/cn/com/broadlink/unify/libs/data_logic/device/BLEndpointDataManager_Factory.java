/*
 * Builds a BLEndpointDataManager on each get() call, passing it the EndpointServiceAPI taken from
 * the injected provider at that moment; create wraps a provider, and newBLEndpointDataManager
 * builds one directly from an instance already at hand.
 */
package cn.com.broadlink.unify.libs.data_logic.device;

import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;

import javax.inject.Provider;

public final class BLEndpointDataManager_Factory implements Provider<BLEndpointDataManager> {
	public final Provider<EndpointServiceAPI> endpointServiceAPIProvider;

	public BLEndpointDataManager_Factory(
			Provider<EndpointServiceAPI> endpointServiceAPIProvider) {
		this.endpointServiceAPIProvider = endpointServiceAPIProvider;
	}

	/**
	 * Asks the provider afresh every time, so a new manager is returned per call.
	 */
	@Override public BLEndpointDataManager get() {
		return newBLEndpointDataManager(endpointServiceAPIProvider.get());
	}

	public static BLEndpointDataManager_Factory create(
			Provider<EndpointServiceAPI> endpointServiceAPIProvider) {
		return new BLEndpointDataManager_Factory(endpointServiceAPIProvider);
	}

	public static BLEndpointDataManager newBLEndpointDataManager(
			EndpointServiceAPI endpointServiceAPI) {
		return new BLEndpointDataManager(endpointServiceAPI);
	}
}
