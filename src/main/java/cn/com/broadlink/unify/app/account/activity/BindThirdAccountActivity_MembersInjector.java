/*
 * Dagger members injector that fills the activity's three presenter fields. It keeps one Provider
 * per presenter, and injectMembers takes an instance from each and assigns it to the matching
 * public field. Whether presenters are shared or new on each call depends on each provider's
 * scope.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.account.presenter.BindThirdAccountPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindThirdAccountActivity_MembersInjector implements MembersInjector<BindThirdAccountActivity> {
  public final Provider<BindThirdAccountPresenter> mBindThirdAccountPresenterProvider;

  public final Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider;

  public final Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider;

  public BindThirdAccountActivity_MembersInjector(
      Provider<BindThirdAccountPresenter> mBindThirdAccountPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider,
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider) {
    this.mBindThirdAccountPresenterProvider = mBindThirdAccountPresenterProvider;
    this.mThirdAccountAuthPresenterProvider = mThirdAccountAuthPresenterProvider;
    this.mAccountLogoutPresenterProvider = mAccountLogoutPresenterProvider;
  }

  /**
   * Static factory with the same effect as the constructor, for generated component code to call.
   */
  public static MembersInjector<BindThirdAccountActivity> create(
      Provider<BindThirdAccountPresenter> mBindThirdAccountPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider,
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider) {
    return new BindThirdAccountActivity_MembersInjector(mBindThirdAccountPresenterProvider, mThirdAccountAuthPresenterProvider, mAccountLogoutPresenterProvider);
  }

  @Override
  public void injectMembers(BindThirdAccountActivity instance) {
    // Assigns in a fixed order: bind presenter, auth presenter, then logout presenter.
    injectMBindThirdAccountPresenter(instance, mBindThirdAccountPresenterProvider.get());
    injectMThirdAccountAuthPresenter(instance, mThirdAccountAuthPresenterProvider.get());
    injectMAccountLogoutPresenter(instance, mAccountLogoutPresenterProvider.get());
  }

  /**
   * Static setters let other generated code inject a single field without building this injector.
   */
  public static void injectMBindThirdAccountPresenter(BindThirdAccountActivity instance,
      BindThirdAccountPresenter mBindThirdAccountPresenter) {
    instance.mBindThirdAccountPresenter = mBindThirdAccountPresenter;
  }

  public static void injectMThirdAccountAuthPresenter(BindThirdAccountActivity instance,
      ThirdAccountAuthPresenter mThirdAccountAuthPresenter) {
    instance.mThirdAccountAuthPresenter = mThirdAccountAuthPresenter;
  }

  public static void injectMAccountLogoutPresenter(BindThirdAccountActivity instance,
      AccountLogoutPresenter mAccountLogoutPresenter) {
    instance.mAccountLogoutPresenter = mAccountLogoutPresenter;
  }
}
