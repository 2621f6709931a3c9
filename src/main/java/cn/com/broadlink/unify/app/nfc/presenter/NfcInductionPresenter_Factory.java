/*
 * Supplies NfcInductionPresenter instances from two injected providers. Each get() pulls the
 * endpoint and room data managers from their providers and builds a new presenter. The static
 * methods build the factory, or a presenter, directly from given arguments.
 */
package cn.com.broadlink.unify.app.nfc.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class NfcInductionPresenter_Factory implements Provider<NfcInductionPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> blRoomDataManagerProvider;

  public NfcInductionPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> blRoomDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.blRoomDataManagerProvider = blRoomDataManagerProvider;
  }

  @Override
  public NfcInductionPresenter get() {
    // No instance is cached, so every call creates a separate presenter.
    return new NfcInductionPresenter(endpointDataManagerProvider.get(), blRoomDataManagerProvider.get());
  }

  public static NfcInductionPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> blRoomDataManagerProvider) {
    return new NfcInductionPresenter_Factory(endpointDataManagerProvider, blRoomDataManagerProvider);
  }

  public static NfcInductionPresenter newNfcInductionPresenter(BLEndpointDataManager BLEndpointDataManager,
      BLRoomDataManager roomDataManager) {
    return new NfcInductionPresenter(BLEndpointDataManager, roomDataManager);
  }
}
