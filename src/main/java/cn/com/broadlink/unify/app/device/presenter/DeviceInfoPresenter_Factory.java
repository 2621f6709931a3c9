/*
 * Supplies DeviceInfoPresenter instances as a javax.inject Provider. On every call, get pulls an
 * endpoint data manager and a room data manager from their providers and builds a new presenter,
 * so no instance is cached here. create wraps two providers in a factory, and
 * newDeviceInfoPresenter builds a presenter directly from plain dependencies.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class DeviceInfoPresenter_Factory implements Provider<DeviceInfoPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public DeviceInfoPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public DeviceInfoPresenter get() {
    // The providers are asked at each get, so their own scoping decides whether the managers are
    // shared.
    return newDeviceInfoPresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get());
  }

  public static DeviceInfoPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new DeviceInfoPresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
  }

  public static DeviceInfoPresenter newDeviceInfoPresenter(
      BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
    return new DeviceInfoPresenter(endpointDataManager, roomDataManager);
  }
}
