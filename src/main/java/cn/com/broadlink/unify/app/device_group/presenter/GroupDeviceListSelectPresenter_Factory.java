/*
 * A javax.inject Provider that builds a new GroupDeviceListSelectPresenter on every get() call. It
 * passes the endpoint manager first and the room manager second, matching the presenter
 * constructor. create() wraps the two providers in a factory, and the static
 * newGroupDeviceListSelectPresenter calls the constructor directly when the instances are already
 * at hand.
 */
package cn.com.broadlink.unify.app.device_group.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class GroupDeviceListSelectPresenter_Factory implements Provider<GroupDeviceListSelectPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public GroupDeviceListSelectPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public GroupDeviceListSelectPresenter get() {
    // Both providers are read on every call, so each presenter gets whatever instances the
    // providers return at that moment.
    return newGroupDeviceListSelectPresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get());
  }

  public static GroupDeviceListSelectPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new GroupDeviceListSelectPresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
  }

  public static GroupDeviceListSelectPresenter newGroupDeviceListSelectPresenter(
      BLEndpointDataManager mBLEndpointDataManger, BLRoomDataManager mRoomDataManager) {
    return new GroupDeviceListSelectPresenter(mBLEndpointDataManger, mRoomDataManager);
  }
}
