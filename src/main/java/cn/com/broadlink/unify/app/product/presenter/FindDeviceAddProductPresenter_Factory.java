/*
 * Injection provider for FindDeviceAddProductPresenter. get() pulls a BLEndpointDataManager from
 * the wrapped provider on each call and hands it to the presenter constructor through the static
 * new method.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class FindDeviceAddProductPresenter_Factory implements Provider<FindDeviceAddProductPresenter> {
  public final Provider<BLEndpointDataManager> managerProvider;

  public FindDeviceAddProductPresenter_Factory(Provider<BLEndpointDataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public FindDeviceAddProductPresenter get() {
    // Each call builds a new presenter; this factory caches no instance.
    return newFindDeviceAddProductPresenter(managerProvider.get());
  }

  public static FindDeviceAddProductPresenter_Factory create(
      Provider<BLEndpointDataManager> managerProvider) {
    return new FindDeviceAddProductPresenter_Factory(managerProvider);
  }

  public static FindDeviceAddProductPresenter newFindDeviceAddProductPresenter(
      BLEndpointDataManager manager) {
    return new FindDeviceAddProductPresenter(manager);
  }
}
