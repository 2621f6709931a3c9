/*
 * Supplies `DeviceShortcutPresenter` objects through `javax.inject.Provider`. It holds one
 * provider each for the family and endpoint data managers. Every `get()` builds a new presenter
 * and asks both providers for their current values. `create` wraps two providers in a factory.
 * `newDeviceShortcutPresenter` skips providers and builds from ready instances.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class DeviceShortcutPresenter_Factory implements Provider<DeviceShortcutPresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public DeviceShortcutPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public DeviceShortcutPresenter get() {
    // The family manager goes first, matching the constructor's parameter order.
    return new DeviceShortcutPresenter(familyDataManagerProvider.get(), endpointDataManagerProvider.get());
  }

  public static DeviceShortcutPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new DeviceShortcutPresenter_Factory(familyDataManagerProvider, endpointDataManagerProvider);
  }

  public static DeviceShortcutPresenter newDeviceShortcutPresenter(BLFamilyDataManager familyDataManager,
      BLEndpointDataManager endpointDataManager) {
    return new DeviceShortcutPresenter(familyDataManager, endpointDataManager);
  }
}
