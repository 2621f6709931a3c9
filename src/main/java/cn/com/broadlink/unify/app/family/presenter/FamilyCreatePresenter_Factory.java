/*
 * Provider for FamilyCreatePresenter that holds providers for the family data manager and the
 * weather manager. Each get() pulls a fresh value from both providers and builds a new presenter.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.weather.BLWeatherManager;

import javax.inject.Provider;

public final class FamilyCreatePresenter_Factory implements Provider {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLWeatherManager> weatherManagerProvider;

  public FamilyCreatePresenter_Factory(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLWeatherManager> weatherManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.weatherManagerProvider = weatherManagerProvider;
  }

  @Override
  public FamilyCreatePresenter get() {
    // The providers are queried on every call. Whether the managers are shared depends on how
    // those providers were bound.
    return newFamilyCreatePresenter(
        familyDataManagerProvider.get(), weatherManagerProvider.get());
  }

  public static FamilyCreatePresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLWeatherManager> weatherManagerProvider) {
    return new FamilyCreatePresenter_Factory(familyDataManagerProvider, weatherManagerProvider);
  }

  /**
   * Static builder that passes the two managers straight to the presenter constructor.
   */
  public static FamilyCreatePresenter newFamilyCreatePresenter(
      BLFamilyDataManager mBLFamilyDataManager, BLWeatherManager mWeatherManager) {
    return new FamilyCreatePresenter(mBLFamilyDataManager, mWeatherManager);
  }
}
