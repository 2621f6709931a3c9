/*
 * Sets the presenter field of DeviceIFTTTModifyActivity. injectMembers takes a presenter from the
 * Provider on each call and passes it to the static setter, which writes the public field
 * directly.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTModifyPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceIFTTTModifyActivity_MembersInjector implements MembersInjector<DeviceIFTTTModifyActivity> {
  public final Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider;

  public DeviceIFTTTModifyActivity_MembersInjector(
      Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider) {
    this.mDeviceNotificationAddPresenterProvider = mDeviceNotificationAddPresenterProvider;
  }

  public static MembersInjector<DeviceIFTTTModifyActivity> create(
      Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider) {
    return new DeviceIFTTTModifyActivity_MembersInjector(mDeviceNotificationAddPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceIFTTTModifyActivity instance) {
    // The presenter is obtained at injection time, not at construction, so the Provider decides
    // how instances are shared.
    injectMDeviceNotificationAddPresenter(instance, mDeviceNotificationAddPresenterProvider.get());
  }

  public static void injectMDeviceNotificationAddPresenter(
      DeviceIFTTTModifyActivity instance,
      DeviceIFTTTModifyPresenter mDeviceNotificationAddPresenter) {
    instance.mDeviceNotificationAddPresenter = mDeviceNotificationAddPresenter;
  }
}
