/*
 * Builds DeviceIFTTTModifyPresenter instances for dependency injection by pulling a BLIFTTTManager
 * and a BLEndpointDataManager from the two stored javax.inject Providers. get resolves both
 * providers on every call and passes them to the static helper, so each call yields a new
 * presenter. create wraps the providers in a factory, and newDeviceIFTTTModifyPresenter builds a
 * presenter directly from ready instances.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import javax.inject.Provider;

public final class DeviceIFTTTModifyPresenter_Factory implements Provider<DeviceIFTTTModifyPresenter> {
    public final Provider<BLIFTTTManager> bliftttManagerProvider;

    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public DeviceIFTTTModifyPresenter_Factory(Provider<BLIFTTTManager> bliftttManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        this.bliftttManagerProvider = bliftttManagerProvider;
        this.endpointDataManagerProvider = endpointDataManagerProvider;
    }

    @Override
    public DeviceIFTTTModifyPresenter get() {
        // The providers are passed in the presenter constructor's order: the IFTTT manager first,
        // then the endpoint data manager.
        return newDeviceIFTTTModifyPresenter(bliftttManagerProvider.get(), endpointDataManagerProvider.get());
    }

    public static DeviceIFTTTModifyPresenter_Factory create(
            Provider<BLIFTTTManager> bliftttManagerProvider,
            Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        return new DeviceIFTTTModifyPresenter_Factory(bliftttManagerProvider, endpointDataManagerProvider);
    }

    public static DeviceIFTTTModifyPresenter newDeviceIFTTTModifyPresenter(BLIFTTTManager bLIFTTTManager,
            BLEndpointDataManager endpointDataManager) {
        return new DeviceIFTTTModifyPresenter(bLIFTTTManager, endpointDataManager);
    }
}
