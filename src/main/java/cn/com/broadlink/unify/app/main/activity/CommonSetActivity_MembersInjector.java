/*
 * Copies the two presenters from their providers into CommonSetActivity's public fields. Each
 * injectMembers call gets one instance from each provider and assigns it through the static inject
 * methods, which can also be called alone to set a single field.
 */
package cn.com.broadlink.unify.app.main.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountLogoutPresenter;
import cn.com.broadlink.unify.app.main.presenter.CommonSetPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommonSetActivity_MembersInjector implements MembersInjector<CommonSetActivity> {
  public final Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider;

  public final Provider<CommonSetPresenter> mCommonSetPresenterProvider;

  public CommonSetActivity_MembersInjector(
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider,
      Provider<CommonSetPresenter> mCommonSetPresenterProvider) {
    this.mAccountLogoutPresenterProvider = mAccountLogoutPresenterProvider;
    this.mCommonSetPresenterProvider = mCommonSetPresenterProvider;
  }

  /**
   * Only wraps the constructor. The providers are kept and asked again on every injectMembers
   * call.
   */
  public static MembersInjector<CommonSetActivity> create(
      Provider<AccountLogoutPresenter> mAccountLogoutPresenterProvider,
      Provider<CommonSetPresenter> mCommonSetPresenterProvider) {
    return new CommonSetActivity_MembersInjector(mAccountLogoutPresenterProvider, mCommonSetPresenterProvider);
  }

  @Override
  public void injectMembers(CommonSetActivity instance) {
    injectMAccountLogoutPresenter(instance, mAccountLogoutPresenterProvider.get());
    injectMCommonSetPresenter(instance, mCommonSetPresenterProvider.get());
  }

  public static void injectMAccountLogoutPresenter(CommonSetActivity instance,
      AccountLogoutPresenter mAccountLogoutPresenter) {
    instance.mAccountLogoutPresenter = mAccountLogoutPresenter;
  }

  public static void injectMCommonSetPresenter(CommonSetActivity instance,
      CommonSetPresenter mCommonSetPresenter) {
    instance.mCommonSetPresenter = mCommonSetPresenter;
  }
}
