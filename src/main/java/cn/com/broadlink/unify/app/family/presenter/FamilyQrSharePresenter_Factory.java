/*
 * Builds FamilyQrSharePresenter instances for injection. get() asks the held provider for a
 * BLFamilyDataManager on every call and wraps it in a new presenter, so each get() returns a
 * distinct presenter. create() only stores the provider, and newFamilyQrSharePresenter() builds a
 * presenter from a manager the caller already holds.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FamilyQrSharePresenter_Factory implements Provider<FamilyQrSharePresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public FamilyQrSharePresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
  }

  @Override
  public FamilyQrSharePresenter get() {
    return newFamilyQrSharePresenter(familyDataManagerProvider.get());
  }

  public static FamilyQrSharePresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    return new FamilyQrSharePresenter_Factory(familyDataManagerProvider);
  }

  public static FamilyQrSharePresenter newFamilyQrSharePresenter(
      BLFamilyDataManager mBLFamilyDataManager) {
    return new FamilyQrSharePresenter(mBLFamilyDataManager);
  }
}
