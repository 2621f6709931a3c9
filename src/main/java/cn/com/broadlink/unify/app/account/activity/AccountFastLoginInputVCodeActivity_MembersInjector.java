/*
 * Dagger member injector that fills the send-code and login presenter fields of
 * AccountFastLoginInputVCodeActivity from providers. injectMembers calls get on both providers for
 * each activity it injects. The static methods set a single field from a presenter the caller
 * supplies.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;
import cn.com.broadlink.unify.app.account.presenter.BroadlinkAccountLoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountFastLoginInputVCodeActivity_MembersInjector implements MembersInjector<AccountFastLoginInputVCodeActivity> {
  /**
   * Supplies the send-code presenter; get is called once per injected activity.
   */
  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public final Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider;

  public AccountFastLoginInputVCodeActivity_MembersInjector(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider,
      Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider) {
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
    this.mBroadlinkAccountLoginPresenterProvider = mBroadlinkAccountLoginPresenterProvider;
  }

  public static MembersInjector<AccountFastLoginInputVCodeActivity> create(
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider,
      Provider<BroadlinkAccountLoginPresenter> mBroadlinkAccountLoginPresenterProvider) {
    return new AccountFastLoginInputVCodeActivity_MembersInjector(
        mAccountSendVerifyCodePresenterProvider, mBroadlinkAccountLoginPresenterProvider);
  }

  /**
   * Runs inside AndroidInjection.inject in onCreate, before the activity attaches both presenters.
   */
  @Override
  public void injectMembers(AccountFastLoginInputVCodeActivity instance) {
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenterProvider.get();
    instance.mBroadlinkAccountLoginPresenter = mBroadlinkAccountLoginPresenterProvider.get();
  }

  /**
   * Sets only the send-code presenter and leaves the login presenter field unchanged.
   */
  public static void injectMAccountSendVerifyCodePresenter(
      AccountFastLoginInputVCodeActivity instance,
      AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }

  /**
   * Sets only the login presenter and leaves the send-code presenter field unchanged.
   */
  public static void injectMBroadlinkAccountLoginPresenter(
      AccountFastLoginInputVCodeActivity instance,
      BroadlinkAccountLoginPresenter mBroadlinkAccountLoginPresenter) {
    instance.mBroadlinkAccountLoginPresenter = mBroadlinkAccountLoginPresenter;
  }
}
