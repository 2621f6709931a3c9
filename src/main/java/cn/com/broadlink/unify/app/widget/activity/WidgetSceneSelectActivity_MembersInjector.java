/*
 * Injects WidgetSceneSelectActivity's presenter field through Dagger. The injector keeps the
 * presenter provider it was built with, and each injectMembers call asks that provider for a
 * presenter and assigns it to the activity's public field through the static setter.
 */
package cn.com.broadlink.unify.app.widget.activity;

import cn.com.broadlink.unify.app.widget.presenter.WidgetSceneSelectPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetSceneSelectActivity_MembersInjector implements MembersInjector<WidgetSceneSelectActivity> {
  public final Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider;

  public WidgetSceneSelectActivity_MembersInjector(
      Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider) {
    this.mWidgetSceneSelectPresenterProvider = mWidgetSceneSelectPresenterProvider;
  }

  public static MembersInjector<WidgetSceneSelectActivity> create(
      Provider<WidgetSceneSelectPresenter> mWidgetSceneSelectPresenterProvider) {
    return new WidgetSceneSelectActivity_MembersInjector(mWidgetSceneSelectPresenterProvider);
  }

  @Override
  public void injectMembers(WidgetSceneSelectActivity instance) {
    // A new get() runs on every call, so whether instances are shared depends on the provider's
    // binding.
    injectMWidgetSceneSelectPresenter(instance, mWidgetSceneSelectPresenterProvider.get());
  }

  public static void injectMWidgetSceneSelectPresenter(WidgetSceneSelectActivity instance,
      WidgetSceneSelectPresenter mWidgetSceneSelectPresenter) {
    instance.mWidgetSceneSelectPresenter = mWidgetSceneSelectPresenter;
  }
}
