/*
 * Builds RoomInfoPresenter instances for injection from two providers, one for
 * BLEndpointDataManager and one for BLRoomDataManager. get() asks each provider for a value on
 * every call and builds a new presenter from them. create() only stores both providers, and
 * newRoomInfoPresenter() builds a presenter from managers the caller already holds.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class RoomInfoPresenter_Factory implements Provider<RoomInfoPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public RoomInfoPresenter_Factory(Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public RoomInfoPresenter get() {
    // Argument order must match the RoomInfoPresenter constructor: endpoint manager first, room
    // manager second.
    return newRoomInfoPresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get());
  }

  public static RoomInfoPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new RoomInfoPresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider);
  }

  public static RoomInfoPresenter newRoomInfoPresenter(
      BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager) {
    return new RoomInfoPresenter(endpointDataManager, roomDataManager);
  }
}
