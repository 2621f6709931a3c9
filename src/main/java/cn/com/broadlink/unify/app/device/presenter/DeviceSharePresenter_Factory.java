/*
 * Supplies DeviceSharePresenter instances as a javax.inject Provider. Each get call pulls an
 * endpoint data manager from its provider and builds a new presenter. create wraps a provider in a
 * factory, and newDeviceSharePresenter builds a presenter from a plain manager.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class DeviceSharePresenter_Factory implements Provider<DeviceSharePresenter> {
  public final Provider<BLEndpointDataManager> blEndpointDataManagerProvider;

  public DeviceSharePresenter_Factory(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    this.blEndpointDataManagerProvider = blEndpointDataManagerProvider;
  }

  @Override
  public DeviceSharePresenter get() {
    return newDeviceSharePresenter(blEndpointDataManagerProvider.get());
  }

  public static DeviceSharePresenter_Factory create(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    return new DeviceSharePresenter_Factory(blEndpointDataManagerProvider);
  }

  public static DeviceSharePresenter newDeviceSharePresenter(
      BLEndpointDataManager blEndpointDataManager) {
    return new DeviceSharePresenter(blEndpointDataManager);
  }
}
