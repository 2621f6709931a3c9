/*
 * Builds SelectServerPresenter objects for dependency injection. Each get() call pulls a family
 * data manager and an account service from the two stored providers and passes them to the static
 * constructor helper. The static create() wraps the given providers in a new factory.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class SelectServerPresenter_Factory implements Provider {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLAccountService> accountServiceProvider;

  public SelectServerPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> accountServiceProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public SelectServerPresenter get() {
    // The providers are asked on every call, so whether instances are shared depends on how those
    // providers are scoped.
    return newSelectServerPresenter(familyDataManagerProvider.get(), accountServiceProvider.get());
  }

  public static SelectServerPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> accountServiceProvider) {
    return new SelectServerPresenter_Factory(familyDataManagerProvider, accountServiceProvider);
  }

  /**
   * Lets callers that already hold the two dependencies build the presenter without going through
   * providers.
   */
  public static SelectServerPresenter newSelectServerPresenter(
      BLFamilyDataManager familyDataManager, BLAccountService accountService) {
    return new SelectServerPresenter(familyDataManager, accountService);
  }
}
