/*
 * Supplies FamilyMemberSetPresenter instances. get() takes a BLFamilyDataManager from its single
 * provider and builds a new presenter on each call.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FamilyMemberSetPresenter_Factory implements Provider {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public FamilyMemberSetPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
  }

  @Override
  public FamilyMemberSetPresenter get() {
    return newFamilyMemberSetPresenter(familyDataManagerProvider.get());
  }

  /**
   * Stores the provider without calling it, so the manager is requested only when get() runs.
   */
  public static FamilyMemberSetPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    return new FamilyMemberSetPresenter_Factory(familyDataManagerProvider);
  }

  /**
   * Builds a presenter from a manager already in hand.
   */
  public static FamilyMemberSetPresenter newFamilyMemberSetPresenter(
      BLFamilyDataManager familyInfoDataManager) {
    return new FamilyMemberSetPresenter(familyInfoDataManager);
  }
}
