/*
 * Supplies AccountFastVeriCodePresenter instances for dependency injection. get() takes a
 * BLAccountService from the held provider and passes it to the presenter's constructor, and create
 * wraps a provider in a new factory.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountFastVeriCodePresenter_Factory implements Provider<AccountFastVeriCodePresenter> {
  public final Provider<BLAccountService> accountServiceProvider;

  public AccountFastVeriCodePresenter_Factory(Provider<BLAccountService> accountServiceProvider) {
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public AccountFastVeriCodePresenter get() {
    // Each call asks the provider again and builds a new presenter; this factory caches nothing.
    return newAccountFastVeriCodePresenter(accountServiceProvider.get());
  }

  public static AccountFastVeriCodePresenter_Factory create(
      Provider<BLAccountService> accountServiceProvider) {
    return new AccountFastVeriCodePresenter_Factory(accountServiceProvider);
  }

  public static AccountFastVeriCodePresenter newAccountFastVeriCodePresenter(
      BLAccountService accountService) {
    return new AccountFastVeriCodePresenter(accountService);
  }
}
