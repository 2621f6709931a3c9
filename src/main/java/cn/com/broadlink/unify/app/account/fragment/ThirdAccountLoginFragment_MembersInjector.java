/*
 * Implements Dagger's MembersInjector for the login fragment by holding a Provider for each
 * presenter and, on injectMembers, taking one instance from each and writing it into the
 * fragment's public fields. The fragment triggers this from onAttach through
 * AndroidSupportInjection.
 */
package cn.com.broadlink.unify.app.account.fragment;

import cn.com.broadlink.unify.app.account.presenter.ThirdAccountAuthPresenter;
import cn.com.broadlink.unify.app.account.presenter.ThirdAccountLoginPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each injectMembers call asks both providers again, so any scoping comes from the providers
 * themselves.
 */
public final class ThirdAccountLoginFragment_MembersInjector implements MembersInjector<ThirdAccountLoginFragment> {
  public final Provider<ThirdAccountLoginPresenter> mThirdAccountLoginPresenterProvider;

  public final Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider;

  public ThirdAccountLoginFragment_MembersInjector(
      Provider<ThirdAccountLoginPresenter> mThirdAccountLoginPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    this.mThirdAccountLoginPresenterProvider = mThirdAccountLoginPresenterProvider;
    this.mThirdAccountAuthPresenterProvider = mThirdAccountAuthPresenterProvider;
  }

  public static MembersInjector<ThirdAccountLoginFragment> create(
      Provider<ThirdAccountLoginPresenter> mThirdAccountLoginPresenterProvider,
      Provider<ThirdAccountAuthPresenter> mThirdAccountAuthPresenterProvider) {
    return new ThirdAccountLoginFragment_MembersInjector(mThirdAccountLoginPresenterProvider, mThirdAccountAuthPresenterProvider);
  }

  @Override
  public void injectMembers(ThirdAccountLoginFragment instance) {
    // The login presenter is assigned before the auth presenter, and the two assignments are
    // independent of each other.
    injectMThirdAccountLoginPresenter(instance, mThirdAccountLoginPresenterProvider.get());
    injectMThirdAccountAuthPresenter(instance, mThirdAccountAuthPresenterProvider.get());
  }

  /**
   * Static so that the field can be set from outside an injector instance; it just assigns the
   * given presenter.
   */
  public static void injectMThirdAccountLoginPresenter(ThirdAccountLoginFragment instance,
      ThirdAccountLoginPresenter mThirdAccountLoginPresenter) {
    instance.mThirdAccountLoginPresenter = mThirdAccountLoginPresenter;
  }

  public static void injectMThirdAccountAuthPresenter(ThirdAccountLoginFragment instance,
      ThirdAccountAuthPresenter mThirdAccountAuthPresenter) {
    instance.mThirdAccountAuthPresenter = mThirdAccountAuthPresenter;
  }
}
