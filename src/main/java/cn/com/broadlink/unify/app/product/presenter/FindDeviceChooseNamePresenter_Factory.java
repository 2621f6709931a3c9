/*
 * Injection provider for FindDeviceChooseNamePresenter. It holds three providers: one for the
 * endpoint data manager, one for the room data manager and one for the name factory. get() pulls
 * one value from each provider and passes them to the presenter constructor in that order.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class FindDeviceChooseNamePresenter_Factory implements Provider<FindDeviceChooseNamePresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointNameFactory> endpointNameFactoryProvider;

  public FindDeviceChooseNamePresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.endpointNameFactoryProvider = endpointNameFactoryProvider;
  }

  @Override
  public FindDeviceChooseNamePresenter get() {
    // Each get() call asks every provider again and builds a new presenter. Whether the
    // dependencies are shared depends on the providers themselves.
    return newFindDeviceChooseNamePresenter(endpointDataManagerProvider.get(), roomDataManagerProvider.get(), endpointNameFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the three providers without calling any of them yet.
   */
  public static FindDeviceChooseNamePresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
    return new FindDeviceChooseNamePresenter_Factory(endpointDataManagerProvider, roomDataManagerProvider, endpointNameFactoryProvider);
  }

  /**
   * The arguments go to the constructor in the order endpoint manager, room manager, name factory,
   * which matches its parameter list.
   */
  public static FindDeviceChooseNamePresenter newFindDeviceChooseNamePresenter(
      BLEndpointDataManager blEndpointDataManager, BLRoomDataManager roomDataManager,
      BLEndpointNameFactory endpointNameFactory) {
    return new FindDeviceChooseNamePresenter(blEndpointDataManager, roomDataManager, endpointNameFactory);
  }
}
