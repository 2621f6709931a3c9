/*
 * Provider that builds a DataDownloadPresenter from two other providers, one for the family data
 * manager and one for the endpoint data manager. get() asks each provider for a value on every
 * call and passes both to the presenter's constructor, so whether managers are shared depends on
 * those providers. create and newDataDownloadPresenter offer the same construction as static
 * calls, the latter without any provider.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class DataDownloadPresenter_Factory implements Provider<DataDownloadPresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public DataDownloadPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.endpointDataManagerProvider = endpointDataManagerProvider;
  }

  @Override
  public DataDownloadPresenter get() {
    // Family manager first, endpoint manager second, matching the constructor's parameter order.
    return newDataDownloadPresenter(familyDataManagerProvider.get(), endpointDataManagerProvider.get());
  }

  public static DataDownloadPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new DataDownloadPresenter_Factory(familyDataManagerProvider, endpointDataManagerProvider);
  }

  public static DataDownloadPresenter newDataDownloadPresenter(
      BLFamilyDataManager familyDataManager, BLEndpointDataManager endpointDataManager) {
    return new DataDownloadPresenter(familyDataManager, endpointDataManager);
  }
}
