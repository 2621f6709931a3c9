/*
 * Dependency-injection provider for the presenter. The single shared factory holds no state, and
 * both get and the static method build a fresh presenter on every call.
 */
package cn.com.broadlink.unify.app.push.presenter;

import javax.inject.Provider;

public final class NotificationDeviceDetailPresenter_Factory implements Provider {
  public static final NotificationDeviceDetailPresenter_Factory INSTANCE =
      new NotificationDeviceDetailPresenter_Factory();

  @Override
  public NotificationDeviceDetailPresenter get() {
    return new NotificationDeviceDetailPresenter();
  }

  public static NotificationDeviceDetailPresenter_Factory create() {
    return INSTANCE;
  }

  public static NotificationDeviceDetailPresenter newNotificationDeviceDetailPresenter() {
    return new NotificationDeviceDetailPresenter();
  }

}
