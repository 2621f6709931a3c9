package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import i.a.a;

/**
 * Factory for SelectServerPresenter. Each get() builds a new presenter from the current values of
 * both providers.
 */
public final class SelectServerPresenter_Factory implements a {
  public final a<BLFamilyDataManager> familyDataManagerProvider;

  public final a<BLAccountService> accountServiceProvider;

  public SelectServerPresenter_Factory(a<BLFamilyDataManager> familyDataManagerProvider,
      a<BLAccountService> accountServiceProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public SelectServerPresenter get() {
    // The providers are read on every call, so two presenters may receive different manager or
    // service instances.
    return newSelectServerPresenter(familyDataManagerProvider.get(), accountServiceProvider.get());
  }

  public static SelectServerPresenter_Factory create(
      a<BLFamilyDataManager> familyDataManagerProvider,
      a<BLAccountService> accountServiceProvider) {
    return new SelectServerPresenter_Factory(familyDataManagerProvider, accountServiceProvider);
  }

  /**
   * Static entry point that builds a presenter from ready instances without going through the
   * providers.
   */
  public static SelectServerPresenter newSelectServerPresenter(
      BLFamilyDataManager familyDataManager, BLAccountService accountService) {
    return new SelectServerPresenter(familyDataManager, accountService);
  }
}
