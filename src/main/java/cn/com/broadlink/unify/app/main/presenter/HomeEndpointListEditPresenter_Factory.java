/*
 * Provider for HomeEndpointListEditPresenter for javax.inject-style injection. Each get() asks
 * endpointDataManagerProvider for a BLEndpointDataManager and builds a new presenter with it, so
 * the manager's lifetime is set by that provider. create wraps a provider in a factory, and
 * newHomeEndpointListEditPresenter builds a presenter directly from a manager instance.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class HomeEndpointListEditPresenter_Factory implements Provider<HomeEndpointListEditPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public HomeEndpointListEditPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public HomeEndpointListEditPresenter get() {
    return new HomeEndpointListEditPresenter(endpointDataManagerProvider.get());
  }

  public static HomeEndpointListEditPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new HomeEndpointListEditPresenter_Factory(endpointDataManagerProvider);
  }

  public static HomeEndpointListEditPresenter newHomeEndpointListEditPresenter(BLEndpointDataManager endpointDataManager) {
    return new HomeEndpointListEditPresenter(endpointDataManager);
  }
}
