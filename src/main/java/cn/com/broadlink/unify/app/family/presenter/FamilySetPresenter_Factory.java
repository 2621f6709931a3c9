/*
 * Builds FamilySetPresenter instances for injection. get() asks the held provider for a
 * BLFamilyDataManager on every call and wraps it in a new presenter. create() only stores the
 * provider, and newFamilySetPresenter() builds a presenter from a manager the caller already
 * holds.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FamilySetPresenter_Factory implements Provider<FamilySetPresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public FamilySetPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
  }

  @Override
  public FamilySetPresenter get() {
    return newFamilySetPresenter(familyDataManagerProvider.get());
  }

  public static FamilySetPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    return new FamilySetPresenter_Factory(familyDataManagerProvider);
  }

  public static FamilySetPresenter newFamilySetPresenter(
      BLFamilyDataManager mBLFamilyDataManager) {
    return new FamilySetPresenter(mBLFamilyDataManager);
  }
}
