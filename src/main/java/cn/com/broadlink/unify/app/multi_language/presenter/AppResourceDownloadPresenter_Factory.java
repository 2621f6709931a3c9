/*
 * Dagger provider for AppResourceDownloadPresenter: one shared factory instance whose get() and
 * static helper each build a new presenter, so callers never receive the same presenter twice.
 */
package cn.com.broadlink.unify.app.multi_language.presenter;

import javax.inject.Provider;

public final class AppResourceDownloadPresenter_Factory implements Provider<AppResourceDownloadPresenter> {
  public static final AppResourceDownloadPresenter_Factory INSTANCE = new AppResourceDownloadPresenter_Factory();

  public static AppResourceDownloadPresenter_Factory create() {
    return INSTANCE;
  }

  public static AppResourceDownloadPresenter newAppResourceDownloadPresenter() {
    return new AppResourceDownloadPresenter();
  }

  @Override
  public AppResourceDownloadPresenter get() {
    return new AppResourceDownloadPresenter();
  }
}
