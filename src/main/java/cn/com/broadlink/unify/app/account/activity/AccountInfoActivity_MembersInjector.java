/*
 * Dagger members injector for the account screen. It holds one provider per presenter.
 * injectMembers takes a value from each provider and writes it into the activity's matching public
 * field. The static inject methods let each field be set on its own, and create builds an injector
 * from the two providers.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountInfoPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountInfoActivity_MembersInjector implements MembersInjector<AccountInfoActivity> {
  public final Provider<AccountInfoPresenter> mAccountInfoPresenterProvider;

  public final Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider;

  public AccountInfoActivity_MembersInjector(
      Provider<AccountInfoPresenter> mAccountInfoPresenterProvider,
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider) {
    this.mAccountInfoPresenterProvider = mAccountInfoPresenterProvider;
    this.mAccountLogoutPresenterProvider = mAccountLogoutPresenterProvider;
  }

  /**
   * This is a factory equal to the constructor, for use by generated component code.
   */
  public static MembersInjector<AccountInfoActivity> create(
      Provider<AccountInfoPresenter> mAccountInfoPresenterProvider,
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider) {
    return new AccountInfoActivity_MembersInjector(
        mAccountInfoPresenterProvider, mAccountLogoutPresenterProvider);
  }

  public static void injectMAccountInfoPresenter(
      AccountInfoActivity instance, AccountInfoPresenter mAccountInfoPresenter) {
    instance.mAccountInfoPresenter = mAccountInfoPresenter;
  }

  public static void injectMAccountLogoutPresenter(
      AccountInfoActivity instance, AccountLogoutPresenter mAccountLogoutPresenter) {
    instance.mAccountLogoutPresenter = mAccountLogoutPresenter;
  }

  /**
   * The info presenter is injected before the logout presenter. Both are assigned before the call
   * returns, which onCreate relies on before its attachView calls.
   */
  @Override
  public void injectMembers(AccountInfoActivity instance) {
    injectMAccountInfoPresenter(instance, mAccountInfoPresenterProvider.get());
    injectMAccountLogoutPresenter(instance, mAccountLogoutPresenterProvider.get());
  }
}
