/*
 * Builds DeviceGroupListSetPresenter for javax.inject. Each get() pulls a BLEndpointDataManager
 * from dataManagerProvider and returns a new presenter, and create() wraps a provider into a new
 * factory.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class DeviceGroupListSetPresenter_Factory implements Provider<DeviceGroupListSetPresenter> {
  public final Provider<BLEndpointDataManager> dataManagerProvider;

  public DeviceGroupListSetPresenter_Factory(Provider<BLEndpointDataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DeviceGroupListSetPresenter get() {
    return newDeviceGroupListSetPresenter(dataManagerProvider.get());
  }

  public static DeviceGroupListSetPresenter_Factory create(
      Provider<BLEndpointDataManager> dataManagerProvider) {
    return new DeviceGroupListSetPresenter_Factory(dataManagerProvider);
  }

  /**
   * The same construction as get(), for callers that already hold a data manager.
   */
  public static DeviceGroupListSetPresenter newDeviceGroupListSetPresenter(
      BLEndpointDataManager dataManager) {
    return new DeviceGroupListSetPresenter(dataManager);
  }
}
