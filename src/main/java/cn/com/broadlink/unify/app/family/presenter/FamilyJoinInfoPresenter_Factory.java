/*
 * Supplies FamilyJoinInfoPresenter instances to injection code. get() pulls a BLAccountService and
 * a BLFamilyDataManager from its two providers and builds a new presenter on every call.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FamilyJoinInfoPresenter_Factory implements Provider {
  public final Provider<BLAccountService> serviceProvider;
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public FamilyJoinInfoPresenter_Factory(Provider<BLAccountService> serviceProvider,
                                         Provider<BLFamilyDataManager> familyDataManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.familyDataManagerProvider = familyDataManagerProvider;
  }

  @Override
  public FamilyJoinInfoPresenter get() {
    // Each call asks both providers again, so whether dependencies are shared depends on how those
    // providers are scoped.
    return newFamilyJoinInfoPresenter(serviceProvider.get(), familyDataManagerProvider.get());
  }

  public static FamilyJoinInfoPresenter_Factory create(
      Provider<BLAccountService> serviceProvider,
      Provider<BLFamilyDataManager> familyDataManagerProvider) {
    return new FamilyJoinInfoPresenter_Factory(serviceProvider, familyDataManagerProvider);
  }

  /**
   * Builds a presenter straight from ready dependencies, without providers.
   */
  public static FamilyJoinInfoPresenter newFamilyJoinInfoPresenter(
      BLAccountService service, BLFamilyDataManager familyDataManager) {
    return new FamilyJoinInfoPresenter(service, familyDataManager);
  }
}
