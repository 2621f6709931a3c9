/*
 * Implements Dagger's MembersInjector for AccountBoundEmailActivity, filling its one @Inject
 * field. injectMembers asks the provider for a presenter and assigns it to the activity's public
 * field. The static helper does the assignment on its own, so it can be called with a presenter
 * from any source.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountBoundEmailActivity_MembersInjector implements MembersInjector<AccountBoundEmailActivity> {
  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public AccountBoundEmailActivity_MembersInjector(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
  }

  public static MembersInjector<AccountBoundEmailActivity> create(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    return new AccountBoundEmailActivity_MembersInjector(mAccountSendVerifyCodePresenterProvider);
  }

  @Override
  public void injectMembers(AccountBoundEmailActivity instance) {
    // Provider.get() is called on each injection. Whether that returns a new or shared presenter
    // depends on the provider's binding.
    injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
  }

  public static void injectMAccountSendVerifyCodePresenter(AccountBoundEmailActivity instance,
      AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    // A plain field write, which is why the activity's field must be non-private.
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }
}
