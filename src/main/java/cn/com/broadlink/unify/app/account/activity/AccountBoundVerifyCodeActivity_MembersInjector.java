/*
 * Dagger member injector that fills the two presenter fields of AccountBoundVerifyCodeActivity
 * from providers. create only wraps the providers, and injectMembers calls get on each one every
 * time it injects an activity, so whether instances are shared depends on how the providers are
 * bound. The static inject methods each set one field from a presenter the caller already holds.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountModifyPhoneOrEmailPresenter;
import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountBoundVerifyCodeActivity_MembersInjector implements MembersInjector<AccountBoundVerifyCodeActivity> {
  /**
   * Supplies the presenter for the modify-phone-or-email calls; get is called once per injected
   * activity.
   */
  public final Provider<AccountModifyPhoneOrEmailPresenter> mAccountModifyPhoneOrEmailPresenterProvider;

  public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

  public AccountBoundVerifyCodeActivity_MembersInjector(
      Provider<AccountModifyPhoneOrEmailPresenter> mAccountModifyPhoneOrEmailPresenterProvider,
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    this.mAccountModifyPhoneOrEmailPresenterProvider = mAccountModifyPhoneOrEmailPresenterProvider;
    this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
  }

  public static MembersInjector<AccountBoundVerifyCodeActivity> create(
      Provider<AccountModifyPhoneOrEmailPresenter> mAccountModifyPhoneOrEmailPresenterProvider,
      Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
    return new AccountBoundVerifyCodeActivity_MembersInjector(
        mAccountModifyPhoneOrEmailPresenterProvider, mAccountSendVerifyCodePresenterProvider);
  }

  /**
   * Assigns both public fields directly, which is why the activity declares them public; it runs
   * when the activity calls AndroidInjection.inject.
   */
  @Override
  public void injectMembers(AccountBoundVerifyCodeActivity instance) {
    instance.mAccountModifyPhoneOrEmailPresenter =
        mAccountModifyPhoneOrEmailPresenterProvider.get();
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenterProvider.get();
  }

  /**
   * Sets only the modify presenter and leaves the other field unchanged.
   */
  public static void injectMAccountModifyPhoneOrEmailPresenter(
      AccountBoundVerifyCodeActivity instance,
      AccountModifyPhoneOrEmailPresenter mAccountModifyPhoneOrEmailPresenter) {
    instance.mAccountModifyPhoneOrEmailPresenter = mAccountModifyPhoneOrEmailPresenter;
  }

  /**
   * Sets only the send-code presenter and leaves the other field unchanged.
   */
  public static void injectMAccountSendVerifyCodePresenter(
      AccountBoundVerifyCodeActivity instance,
      AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
    instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
  }
}
