/*
 * Supplies DeviceQrSharePresenter instances as a javax.inject Provider. Each get call pulls an
 * endpoint data manager from its provider and builds a new presenter. create wraps a provider in a
 * factory, and newDeviceQrSharePresenter builds a presenter from a plain manager.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class DeviceQrSharePresenter_Factory implements Provider<DeviceQrSharePresenter> {
  public final Provider<BLEndpointDataManager> blEndpointDataManagerProvider;

  public DeviceQrSharePresenter_Factory(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    this.blEndpointDataManagerProvider = blEndpointDataManagerProvider;
  }

  @Override
  public DeviceQrSharePresenter get() {
    return newDeviceQrSharePresenter(blEndpointDataManagerProvider.get());
  }

  public static DeviceQrSharePresenter_Factory create(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    return new DeviceQrSharePresenter_Factory(blEndpointDataManagerProvider);
  }

  public static DeviceQrSharePresenter newDeviceQrSharePresenter(
      BLEndpointDataManager blEndpointDataManager) {
    return new DeviceQrSharePresenter(blEndpointDataManager);
  }
}
