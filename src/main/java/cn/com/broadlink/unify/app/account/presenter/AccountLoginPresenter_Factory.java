/*
 * Supplies AccountLoginPresenter instances for dependency injection. It holds providers for the
 * family data manager and the account service and pulls one of each in get(). create and
 * newAccountLoginPresenter offer static ways to build the factory or a presenter directly.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class AccountLoginPresenter_Factory implements Provider<AccountLoginPresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLAccountService> iAccountServiceProvider;

  public AccountLoginPresenter_Factory(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> iAccountServiceProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.iAccountServiceProvider = iAccountServiceProvider;
  }

  @Override
  public AccountLoginPresenter get() {
    // Every call takes fresh values from both providers and returns a new presenter, whose
    // constructor wraps the family manager in a FamilyListLoadHelper.
    return newAccountLoginPresenter(familyDataManagerProvider.get(), iAccountServiceProvider.get());
  }

  public static AccountLoginPresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLAccountService> iAccountServiceProvider) {
    return new AccountLoginPresenter_Factory(familyDataManagerProvider, iAccountServiceProvider);
  }

  public static AccountLoginPresenter newAccountLoginPresenter(
      BLFamilyDataManager familyDataManager, BLAccountService accountService) {
    // The arguments are passed in the presenter constructor's order: family data manager first,
    // then account service.
    return new AccountLoginPresenter(familyDataManager, accountService);
  }
}
