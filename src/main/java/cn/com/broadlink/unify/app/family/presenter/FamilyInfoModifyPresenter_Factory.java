/*
 * Provider for FamilyInfoModifyPresenter that holds providers for the family data manager and the
 * weather manager. Each get() builds a new presenter from fresh provider values.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;

import javax.inject.Provider;

public final class FamilyInfoModifyPresenter_Factory implements Provider {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLWeatherManager> weatherManagerProvider;

  public FamilyInfoModifyPresenter_Factory(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLWeatherManager> weatherManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.weatherManagerProvider = weatherManagerProvider;
  }

  @Override
  public FamilyInfoModifyPresenter get() {
    // Both providers are queried on every call. Whether the managers are shared instances depends
    // on how those providers were bound.
    return newFamilyInfoModifyPresenter(
        familyDataManagerProvider.get(), weatherManagerProvider.get());
  }

  /**
   * Builds a new factory around the two providers. No instance is cached here.
   */
  public static FamilyInfoModifyPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLWeatherManager> weatherManagerProvider) {
    return new FamilyInfoModifyPresenter_Factory(familyDataManagerProvider, weatherManagerProvider);
  }

  /**
   * Static builder that passes the two managers straight to the presenter constructor.
   */
  public static FamilyInfoModifyPresenter newFamilyInfoModifyPresenter(
      BLFamilyDataManager mBLFamilyDataManager, BLWeatherManager mWeatherManager) {
    return new FamilyInfoModifyPresenter(mBLFamilyDataManager, mWeatherManager);
  }
}
