/*
 * Sets the two presenter fields of an AccountFastVerfiCodeActivitiy from providers. injectMembers
 * asks each provider once per call and hands the values to static setters, which write the public
 * fields directly. The activity attaches itself to these presenters in onCreate, so they must be
 * set before then.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountFastVeriCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountFastVerfiCodeActivitiy_MembersInjector implements MembersInjector<AccountFastVerfiCodeActivitiy> {
  /**
   * Kept for the injector's lifetime; get() is called on each injectMembers call.
   */
  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public final Provider<AccountFastVeriCodePresenter> mAccountFastVeriCodePresenterProvider;

  public AccountFastVerfiCodeActivitiy_MembersInjector(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider,
      Provider<AccountFastVeriCodePresenter> mAccountFastVeriCodePresenterProvider) {
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
    this.mAccountFastVeriCodePresenterProvider = mAccountFastVeriCodePresenterProvider;
  }

  /**
   * Static factory that only forwards both providers to the constructor.
   */
  public static MembersInjector<AccountFastVerfiCodeActivitiy> create(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider,
      Provider<AccountFastVeriCodePresenter> mAccountFastVeriCodePresenterProvider) {
    return new AccountFastVerfiCodeActivitiy_MembersInjector(mAccountSendVerifyCodePresenterProvider, mAccountFastVeriCodePresenterProvider);
  }

  @Override
  public void injectMembers(AccountFastVerfiCodeActivitiy instance) {
    // The send-code presenter is set first, then the fast-login presenter; neither depends on the
    // other.
    injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
    injectMAccountFastVeriCodePresenter(instance, mAccountFastVeriCodePresenterProvider.get());
  }

  /**
   * Static so a single field can be set without building an injector.
   */
  public static void injectMAccountSendVerifyCodePresenter(
      AccountFastVerfiCodeActivitiy instance,
      AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }

  public static void injectMAccountFastVeriCodePresenter(
      AccountFastVerfiCodeActivitiy instance, AccountFastVeriCodePresenter mAccountFastVeriCodePresenter) {
    instance.mAccountFastVeriCodePresenter = mAccountFastVeriCodePresenter;
  }
}
