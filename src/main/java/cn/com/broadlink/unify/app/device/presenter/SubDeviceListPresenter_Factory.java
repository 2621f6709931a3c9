/*
 * Supplies `SubDeviceListPresenter` objects through `javax.inject.Provider`, wrapping one endpoint
 * data manager provider. Each `get()` builds a new presenter from the provider's current value.
 * `create` wraps a provider. `newSubDeviceListPresenter` builds directly from an instance.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class SubDeviceListPresenter_Factory implements Provider<SubDeviceListPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public SubDeviceListPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public SubDeviceListPresenter get() {
    return new SubDeviceListPresenter(endpointDataManagerProvider.get());
  }

  public static SubDeviceListPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new SubDeviceListPresenter_Factory(endpointDataManagerProvider);
  }

  public static SubDeviceListPresenter newSubDeviceListPresenter(
      BLEndpointDataManager endpointDataManager) {
    return new SubDeviceListPresenter(endpointDataManager);
  }
}
