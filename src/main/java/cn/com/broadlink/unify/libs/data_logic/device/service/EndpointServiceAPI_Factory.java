/*
 * Provider for EndpointServiceAPI: one shared factory instance, returned by create, whose get and
 * newEndpointServiceAPI each build a fresh API object with nothing to inject.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service;

import javax.inject.Provider;

public final class EndpointServiceAPI_Factory implements Provider<EndpointServiceAPI> {
    public static final EndpointServiceAPI_Factory INSTANCE = new EndpointServiceAPI_Factory();

    @Override
    public EndpointServiceAPI get() {
        return new EndpointServiceAPI();
    }

    public static EndpointServiceAPI_Factory create() {
        return INSTANCE;
    }

    public static EndpointServiceAPI newEndpointServiceAPI() {
        return new EndpointServiceAPI();
    }
}
