/*
 * Dagger member injector that sets the activity's public presenter field from a provider.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PrivacyTermWithdrawActivity_MembersInjector implements MembersInjector<PrivacyTermWithdrawActivity> {
  public final Provider<AccountLogoutPresenter> mAccountInfoPresenterProvider;

  public PrivacyTermWithdrawActivity_MembersInjector(
      Provider<AccountLogoutPresenter> mAccountInfoPresenterProvider) {
    this.mAccountInfoPresenterProvider = mAccountInfoPresenterProvider;
  }

  public static MembersInjector<PrivacyTermWithdrawActivity> create(
      Provider<AccountLogoutPresenter> mAccountInfoPresenterProvider) {
    return new PrivacyTermWithdrawActivity_MembersInjector(mAccountInfoPresenterProvider);
  }

  @Override
  public void injectMembers(PrivacyTermWithdrawActivity instance) {
    // Each injection asks the provider again; whether that yields a new presenter depends on the
    // provider's scope.
    injectMAccountInfoPresenter(instance, mAccountInfoPresenterProvider.get());
  }

  public static void injectMAccountInfoPresenter(PrivacyTermWithdrawActivity instance,
      AccountLogoutPresenter mAccountInfoPresenter) {
    // A direct field write, which works only because the target field is not private.
    instance.mAccountInfoPresenter = mAccountInfoPresenter;
  }
}
