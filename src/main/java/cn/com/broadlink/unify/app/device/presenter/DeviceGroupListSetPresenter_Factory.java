package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import i.a.a;

/**
 * Each get() builds a new presenter around the value returned by dataManagerProvider.get().
 */
public final class DeviceGroupListSetPresenter_Factory implements a<DeviceGroupListSetPresenter> {
  public final a<BLEndpointDataManager> dataManagerProvider;

  public DeviceGroupListSetPresenter_Factory(
      a<BLEndpointDataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DeviceGroupListSetPresenter get() {
    return newDeviceGroupListSetPresenter(dataManagerProvider.get());
  }

  public static DeviceGroupListSetPresenter_Factory create(
      a<BLEndpointDataManager> dataManagerProvider) {
    return new DeviceGroupListSetPresenter_Factory(dataManagerProvider);
  }

  /**
   * Builds a presenter directly from an existing data manager, without going through the provider
   * field.
   */
  public static DeviceGroupListSetPresenter newDeviceGroupListSetPresenter(
      BLEndpointDataManager dataManager) {
    return new DeviceGroupListSetPresenter(dataManager);
  }
}
