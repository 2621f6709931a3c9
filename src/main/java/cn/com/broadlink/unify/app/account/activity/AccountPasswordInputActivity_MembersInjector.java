/*
 * Dagger member injector for AccountPasswordInputActivity. It holds one Provider for each of the
 * three presenters. injectMembers takes a value from each Provider in turn (retrieve-password,
 * sign-up, then send-code) and writes it through the matching static inject method. Each static
 * method sets a single public field, so a field can be injected alone. create only stores the
 * Providers and resolves nothing.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountRetrievePwdPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSignUpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountPasswordInputActivity_MembersInjector implements MembersInjector<AccountPasswordInputActivity> {
  public final Provider<AccountRetrievePwdPresenter> mAccountRetrievePwdPresenterProvider;

  public final Provider<AccountSignUpPresenter> mAccountSignUpPresenterProvider;

  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public AccountPasswordInputActivity_MembersInjector(
      Provider<AccountRetrievePwdPresenter> mAccountRetrievePwdPresenterProvider,
      Provider<AccountSignUpPresenter> mAccountSignUpPresenterProvider,
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    this.mAccountRetrievePwdPresenterProvider = mAccountRetrievePwdPresenterProvider;
    this.mAccountSignUpPresenterProvider = mAccountSignUpPresenterProvider;
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
  }

  public static MembersInjector<AccountPasswordInputActivity> create(
      Provider<AccountRetrievePwdPresenter> mAccountRetrievePwdPresenterProvider,
      Provider<AccountSignUpPresenter> mAccountSignUpPresenterProvider,
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    return new AccountPasswordInputActivity_MembersInjector(mAccountRetrievePwdPresenterProvider, mAccountSignUpPresenterProvider, mAccountSendVerifyCodePresenterProvider);
  }

  @Override
  public void injectMembers(AccountPasswordInputActivity instance) {
    // get() is called on every injection, so whether presenters are shared between activities
    // depends on each Provider's scope.
    injectMAccountRetrievePwdPresenter(instance, mAccountRetrievePwdPresenterProvider.get());
    injectMAccountSignUpPresenter(instance, mAccountSignUpPresenterProvider.get());
    injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
  }

  /**
   * A direct field write; the activity fields are public so this method can assign them.
   */
  public static void injectMAccountRetrievePwdPresenter(
      AccountPasswordInputActivity instance,
      AccountRetrievePwdPresenter mAccountRetrievePwdPresenter) {
    instance.mAccountRetrievePwdPresenter = mAccountRetrievePwdPresenter;
  }

  public static void injectMAccountSignUpPresenter(AccountPasswordInputActivity instance,
                                                   AccountSignUpPresenter mAccountSignUpPresenter) {
    instance.mAccountSignUpPresenter = mAccountSignUpPresenter;
  }

  public static void injectMAccountSendVerifyCodePresenter(
          AccountPasswordInputActivity instance,
          AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }
}
