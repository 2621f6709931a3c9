/*
 * Supplies AccountInfoPresenter instances for dependency injection. get() takes a BLAccountService
 * from the held provider and builds a presenter with it; create wraps a provider in a new factory.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountInfoPresenter_Factory implements Provider<AccountInfoPresenter> {
  public final Provider<BLAccountService> iAccountServiceProvider;

  public AccountInfoPresenter_Factory(Provider<BLAccountService> iAccountServiceProvider) {
    this.iAccountServiceProvider = iAccountServiceProvider;
  }

  @Override
  public AccountInfoPresenter get() {
    // Queries the provider on every call and returns a new presenter each time, with no caching.
    return newAccountInfoPresenter(iAccountServiceProvider.get());
  }

  public static AccountInfoPresenter_Factory create(
      Provider<BLAccountService> iAccountServiceProvider) {
    return new AccountInfoPresenter_Factory(iAccountServiceProvider);
  }

  public static AccountInfoPresenter newAccountInfoPresenter(
      BLAccountService iAccountService) {
    return new AccountInfoPresenter(iAccountService);
  }
}
