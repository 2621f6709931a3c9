/*
 * Implements javax.inject Provider to build a FindDeviceSetNamePresenter from three injected
 * providers. Each get() fetches one instance from every provider and builds a fresh presenter,
 * while the static helpers either wrap the providers in a factory or build a presenter from ready
 * instances.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.app.device.common.BLEndpointNameFactory;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class FindDeviceSetNamePresenter_Factory implements Provider {
  /**
   * Providers are held rather than resolved, so each get() asks them again.
   */
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointNameFactory> endpointNameFactoryProvider;

  public FindDeviceSetNamePresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.endpointNameFactoryProvider = endpointNameFactoryProvider;
  }

  /**
   * Pulls one instance from each provider in constructor order; nothing is cached, so two calls
   * give two presenters.
   */
  @Override
  public FindDeviceSetNamePresenter get() {
    return new FindDeviceSetNamePresenter(
        endpointDataManagerProvider.get(),
        roomDataManagerProvider.get(),
        endpointNameFactoryProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get() runs.
   */
  public static FindDeviceSetNamePresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointNameFactory> endpointNameFactoryProvider) {
    return new FindDeviceSetNamePresenter_Factory(
        endpointDataManagerProvider, roomDataManagerProvider, endpointNameFactoryProvider);
  }

  /** Proxies {@link FindDeviceSetNamePresenter#FindDeviceSetNamePresenter(BLEndpointDataManager, BLRoomDataManager, BLEndpointNameFactory)}. */
  public static FindDeviceSetNamePresenter newFindDeviceSetNamePresenter(
      BLEndpointDataManager bLEndpointDataManager,
      BLRoomDataManager bLRoomDataManager,
      BLEndpointNameFactory endpointNameFactory) {
    return new FindDeviceSetNamePresenter(
        bLEndpointDataManager, bLRoomDataManager, endpointNameFactory);
  }
}
