/*
 * Dagger-style provider that builds a FindDeviceListPresenter. Each get() draws one endpoint
 * manager and one family manager from its providers and returns a new presenter. create wraps the
 * providers, and newFindDeviceListPresenter builds a presenter directly from instances.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FindDeviceListPresenter_Factory implements Provider<FindDeviceListPresenter> {
  public final Provider<BLEndpointDataManager> managerProvider;

  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public FindDeviceListPresenter_Factory(Provider<BLEndpointDataManager> managerProvider,
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    this.managerProvider = managerProvider;
    this.familyDataManagerProvider = familyDataManagerProvider;
  }

  @Override
  public FindDeviceListPresenter get() {
    // The providers are read only here, not in the constructor, so dependencies are resolved each
    // time a presenter is requested.
    return newFindDeviceListPresenter(managerProvider.get(), familyDataManagerProvider.get());
  }

  public static FindDeviceListPresenter_Factory create(
      Provider<BLEndpointDataManager> managerProvider,
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    return new FindDeviceListPresenter_Factory(managerProvider, familyDataManagerProvider);
  }

  public static FindDeviceListPresenter newFindDeviceListPresenter(
      BLEndpointDataManager endpointDataManager, BLFamilyDataManager familyDataManager) {
    return new FindDeviceListPresenter(endpointDataManager, familyDataManager);
  }
}
