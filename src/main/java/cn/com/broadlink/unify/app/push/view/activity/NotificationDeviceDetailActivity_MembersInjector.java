/*
 * Dagger members injector for NotificationDeviceDetailActivity. injectMembers gets a presenter
 * from the provider and passes it to the static injectPresenter, which only writes the activity's
 * public presenter field.
 */
package cn.com.broadlink.unify.app.push.view.activity;

import cn.com.broadlink.unify.app.push.presenter.NotificationDeviceDetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationDeviceDetailActivity_MembersInjector implements MembersInjector<NotificationDeviceDetailActivity> {
  public final Provider<NotificationDeviceDetailPresenter> presenterProvider;

  public NotificationDeviceDetailActivity_MembersInjector(
      Provider<NotificationDeviceDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NotificationDeviceDetailActivity> create(
      Provider<NotificationDeviceDetailPresenter> presenterProvider) {
    return new NotificationDeviceDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NotificationDeviceDetailActivity instance) {
    // One provider call per injection; whether each call returns a new presenter depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      NotificationDeviceDetailActivity instance, NotificationDeviceDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
