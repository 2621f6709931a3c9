/*
 * Supplies DeviceInfoModifyPresenter instances for dependency injection from two stored
 * javax.inject Providers, one for BLEndpointDataManager and one for BLEndpointNameFactory. Each
 * get call resolves both providers afresh and builds a new presenter through the static
 * newDeviceInfoModifyPresenter helper. That helper can also be called directly with ready
 * instances, and create is the static way to wrap the providers in a factory.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class DeviceInfoModifyPresenter_Factory implements Provider<DeviceInfoModifyPresenter> {
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public final Provider<BLEndpointNameFactory> endpointNameFactoryProvider;

    public DeviceInfoModifyPresenter_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider,
            Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.endpointNameFactoryProvider = endpointNameFactoryProvider;
    }

    @Override
    public DeviceInfoModifyPresenter get() {
        // The arguments follow the presenter constructor's order: the data manager, then the name
        // factory.
        return newDeviceInfoModifyPresenter(endpointDataManagerProvider.get(), endpointNameFactoryProvider.get());
    }

    public static DeviceInfoModifyPresenter_Factory create(
            Provider<BLEndpointDataManager> endpointDataManagerProvider,
            Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
        return new DeviceInfoModifyPresenter_Factory(endpointDataManagerProvider, endpointNameFactoryProvider);
    }

    public static DeviceInfoModifyPresenter newDeviceInfoModifyPresenter(
            BLEndpointDataManager endpointDataManager,
            BLEndpointNameFactory endpointNameFactory) {
        return new DeviceInfoModifyPresenter(endpointDataManager, endpointNameFactory);
    }
}
