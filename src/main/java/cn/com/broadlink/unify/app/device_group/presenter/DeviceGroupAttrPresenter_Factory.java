/*
 * A javax.inject Provider that builds a new DeviceGroupAttrPresenter on every get() call. It pulls
 * the room manager and the endpoint manager from the two providers it holds. create() wraps the
 * providers in a factory, and the static newDeviceGroupAttrPresenter calls the constructor
 * directly with ready instances.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class DeviceGroupAttrPresenter_Factory implements Provider<DeviceGroupAttrPresenter> {
  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public DeviceGroupAttrPresenter_Factory(Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public DeviceGroupAttrPresenter get() {
    // The providers are read on each call, in the same room-then-endpoint order as the constructor
    // parameters.
    return newDeviceGroupAttrPresenter(roomDataManagerProvider.get(), endpointDataManagerProvider.get());
  }

  public static DeviceGroupAttrPresenter_Factory create(
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new DeviceGroupAttrPresenter_Factory(roomDataManagerProvider, endpointDataManagerProvider);
  }

  public static DeviceGroupAttrPresenter newDeviceGroupAttrPresenter(
      BLRoomDataManager roomDataManager, BLEndpointDataManager mEndpointDataManger) {
    return new DeviceGroupAttrPresenter(roomDataManager, mEndpointDataManger);
  }
}
