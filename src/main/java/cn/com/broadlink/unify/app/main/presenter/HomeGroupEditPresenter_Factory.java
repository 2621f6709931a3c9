/*
 * Provider for HomeGroupEditPresenter. Each get() pulls a BLEndpointDataManager from
 * endpointDataManagerProvider and builds a new presenter, so the manager's lifetime is set by that
 * provider. create wraps such a provider in a factory, and newHomeGroupEditPresenter builds a
 * presenter straight from a manager.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class HomeGroupEditPresenter_Factory implements Provider<HomeGroupEditPresenter> {
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public HomeGroupEditPresenter_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public HomeGroupEditPresenter get() {
    return new HomeGroupEditPresenter(endpointDataManagerProvider.get());
  }

  public static HomeGroupEditPresenter_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new HomeGroupEditPresenter_Factory(endpointDataManagerProvider);
  }

  public static HomeGroupEditPresenter newHomeGroupEditPresenter(
      BLEndpointDataManager endpointDataManager) {
    return new HomeGroupEditPresenter(endpointDataManager);
  }
}
