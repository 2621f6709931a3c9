/*
 * Supplies HomePageDeviceEditPresenter instances through javax.inject Provider. It holds providers
 * for the room and endpoint data managers. Each get() call pulls both managers again and builds a
 * new presenter through the static constructor helper, so presenters are never shared or cached
 * here. create wraps two providers into a factory. newHomePageDeviceEditPresenter builds a
 * presenter directly from managers the caller already has.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class HomePageDeviceEditPresenter_Factory implements Provider<HomePageDeviceEditPresenter> {
  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public HomePageDeviceEditPresenter_Factory(Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public HomePageDeviceEditPresenter get() {
    return newHomePageDeviceEditPresenter(roomDataManagerProvider.get(), endpointDataManagerProvider.get());
  }

  public static HomePageDeviceEditPresenter_Factory create(
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new HomePageDeviceEditPresenter_Factory(roomDataManagerProvider, endpointDataManagerProvider);
  }

  public static HomePageDeviceEditPresenter newHomePageDeviceEditPresenter(
      BLRoomDataManager roomDataManager, BLEndpointDataManager endpointDataManager) {
    return new HomePageDeviceEditPresenter(roomDataManager, endpointDataManager);
  }
}
