/*
 * Implements Dagger's MembersInjector for AccountBoundPhoneActivity, filling its single @Inject
 * presenter field. injectMembers takes a presenter from the provider and assigns it through the
 * static helper. The helper can also be called directly with any presenter instance.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountBoundPhoneActivity_MembersInjector implements MembersInjector<AccountBoundPhoneActivity> {
  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public AccountBoundPhoneActivity_MembersInjector(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
  }

  public static MembersInjector<AccountBoundPhoneActivity> create(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    return new AccountBoundPhoneActivity_MembersInjector(mAccountSendVerifyCodePresenterProvider);
  }

  @Override
  public void injectMembers(AccountBoundPhoneActivity instance) {
    // get() is called once per injectMembers call. Whether instances are shared depends on the
    // provider's binding.
    injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
  }

  public static void injectMAccountSendVerifyCodePresenter(AccountBoundPhoneActivity instance,
      AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    // A direct write to the public field, which requires the activity field to stay non-private.
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }
}
