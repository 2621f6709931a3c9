/*
 * Dagger member injector for AccountNicknameEditActivity. injectMembers takes one BLAccountService
 * from the Provider on each call and passes it to the static injectMBLBlAccountService, which
 * writes the activity's public field. create only wraps the Provider, so nothing is resolved until
 * injection runs.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountNicknameEditActivity_MembersInjector implements MembersInjector<AccountNicknameEditActivity> {
  public final Provider<BLAccountService> mBLBlAccountServiceProvider;

  public AccountNicknameEditActivity_MembersInjector(
      Provider<BLAccountService> mBLBlAccountServiceProvider) {
    this.mBLBlAccountServiceProvider = mBLBlAccountServiceProvider;
  }

  public static MembersInjector<AccountNicknameEditActivity> create(
      Provider<BLAccountService> mBLBlAccountServiceProvider) {
    return new AccountNicknameEditActivity_MembersInjector(mBLBlAccountServiceProvider);
  }

  @Override
  public void injectMembers(AccountNicknameEditActivity instance) {
    // get() is called per injection, so the Provider's scope decides whether activities share one
    // service.
    injectMBLBlAccountService(instance, mBLBlAccountServiceProvider.get());
  }

  public static void injectMBLBlAccountService(AccountNicknameEditActivity instance,
      BLAccountService mBLBlAccountService) {
    instance.mBLBlAccountService = mBLBlAccountService;
  }
}
