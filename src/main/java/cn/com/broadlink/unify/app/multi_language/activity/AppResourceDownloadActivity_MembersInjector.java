/*
 * Fills AppResourceDownloadActivity's presenter field with an instance from a Provider, for the
 * activity's AndroidInjection.inject call in onCreate.
 */
package cn.com.broadlink.unify.app.multi_language.activity;

import cn.com.broadlink.unify.app.multi_language.presenter.AppResourceDownloadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppResourceDownloadActivity_MembersInjector implements MembersInjector<AppResourceDownloadActivity> {
  /**
   * Queried once per injectMembers call, so each injection gets whatever instance this provider
   * returns.
   */
  public final Provider<AppResourceDownloadPresenter> mAppResourceDownloadPresenterProvider;

  public AppResourceDownloadActivity_MembersInjector(
      Provider<AppResourceDownloadPresenter> mAppResourceDownloadPresenterProvider) {
    this.mAppResourceDownloadPresenterProvider = mAppResourceDownloadPresenterProvider;
  }

  public static MembersInjector<AppResourceDownloadActivity> create(
      Provider<AppResourceDownloadPresenter> mAppResourceDownloadPresenterProvider) {
    return new AppResourceDownloadActivity_MembersInjector(mAppResourceDownloadPresenterProvider);
  }

  @Override
  public void injectMembers(AppResourceDownloadActivity instance) {
    injectMAppResourceDownloadPresenter(instance, mAppResourceDownloadPresenterProvider.get());
  }

  public static void injectMAppResourceDownloadPresenter(AppResourceDownloadActivity instance,
      AppResourceDownloadPresenter mAppResourceDownloadPresenter) {
    // Assigns the public field directly, so the field must stay non-private for this assignment to
    // compile.
    instance.mAppResourceDownloadPresenter = mAppResourceDownloadPresenter;
  }
}
