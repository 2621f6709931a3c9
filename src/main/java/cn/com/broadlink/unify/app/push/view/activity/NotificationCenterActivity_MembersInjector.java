/*
 * Dagger members injector for NotificationCenterActivity. injectMembers takes a presenter from the
 * provider and hands it to the static injectPresenter, which only assigns the activity's public
 * presenter field.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import cn.com.broadlink.unify.app.push.presenter.NotificationCenterPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationCenterActivity_MembersInjector implements MembersInjector<NotificationCenterActivity> {
  public final Provider<NotificationCenterPresenter> presenterProvider;

  public NotificationCenterActivity_MembersInjector(
      Provider<NotificationCenterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationCenterActivity> create(
      Provider<NotificationCenterPresenter> presenterProvider) {
    return new NotificationCenterActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationCenterActivity instance) {
    // The provider is asked anew on each injection; whether that yields a fresh presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      NotificationCenterActivity instance, NotificationCenterPresenter presenter) {
    instance.presenter = presenter;
  }
}
