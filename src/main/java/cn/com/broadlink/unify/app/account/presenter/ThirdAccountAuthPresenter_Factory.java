/*
 * Builds ThirdAccountAuthPresenter objects for dependency injection. Each get() call takes an
 * account service from the stored provider and passes it to the static constructor helper, and
 * create() wraps a given provider in a new factory.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class ThirdAccountAuthPresenter_Factory implements Provider {
  public final Provider<BLAccountService> accountServiceProvider;

  public ThirdAccountAuthPresenter_Factory(Provider<BLAccountService> accountServiceProvider) {
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public ThirdAccountAuthPresenter get() {
    // The provider is queried on each call, so every presenter gets whatever instance that
    // provider returns.
    return newThirdAccountAuthPresenter(accountServiceProvider.get());
  }

  public static ThirdAccountAuthPresenter_Factory create(
      Provider<BLAccountService> accountServiceProvider) {
    return new ThirdAccountAuthPresenter_Factory(accountServiceProvider);
  }

  public static ThirdAccountAuthPresenter newThirdAccountAuthPresenter(
      BLAccountService accountService) {
    return new ThirdAccountAuthPresenter(accountService);
  }
}
