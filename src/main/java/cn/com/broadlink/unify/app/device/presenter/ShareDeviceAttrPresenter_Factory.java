/*
 * Supplies `ShareDeviceAttrPresenter` objects through `javax.inject.Provider`. It holds providers
 * for the endpoint data manager and the account service. Each `get()` builds a new presenter from
 * whatever both providers return at that moment. `create` wraps a pair of providers.
 * `newShareDeviceAttrPresenter` builds directly from existing instances, so both paths end in the
 * same constructor.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class ShareDeviceAttrPresenter_Factory implements Provider<ShareDeviceAttrPresenter> {
  public final Provider<BLEndpointDataManager> blEndpointDataManagerProvider;

  public final Provider<BLAccountService> blAccountServiceProvider;

  public ShareDeviceAttrPresenter_Factory(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider,
      Provider<BLAccountService> blAccountServiceProvider) {
    this.blEndpointDataManagerProvider = blEndpointDataManagerProvider;
    this.blAccountServiceProvider = blAccountServiceProvider;
  }

  @Override
  public ShareDeviceAttrPresenter get() {
    // Endpoint manager first, account service second, matching the constructor's parameter order.
    return new ShareDeviceAttrPresenter(blEndpointDataManagerProvider.get(), blAccountServiceProvider.get());
  }

  public static ShareDeviceAttrPresenter_Factory create(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider,
      Provider<BLAccountService> blAccountServiceProvider) {
    return new ShareDeviceAttrPresenter_Factory(blEndpointDataManagerProvider, blAccountServiceProvider);
  }

  public static ShareDeviceAttrPresenter newShareDeviceAttrPresenter(BLEndpointDataManager BLEndpointDataManager,
      BLAccountService blAccountService) {
    return new ShareDeviceAttrPresenter(BLEndpointDataManager, blAccountService);
  }
}
