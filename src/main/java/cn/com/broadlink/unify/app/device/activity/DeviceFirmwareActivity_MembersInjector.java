/*
 * Dagger members injector for the firmware screen. It fills the activity's public presenter field
 * from a provider. injectMembers takes one presenter from the provider per call and assigns it
 * directly, and the activity triggers this through AndroidInjection.inject before using the field.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceFirmwareUpdatePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceFirmwareActivity_MembersInjector implements MembersInjector<DeviceFirmwareActivity> {
  public final Provider<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider;

  public DeviceFirmwareActivity_MembersInjector(
      Provider<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider) {
    this.mDeviceFirmwareUpdatePresenterProvider = mDeviceFirmwareUpdatePresenterProvider;
  }

  public static MembersInjector<DeviceFirmwareActivity> create(
      Provider<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider) {
    return new DeviceFirmwareActivity_MembersInjector(mDeviceFirmwareUpdatePresenterProvider);
  }

  @Override
  public void injectMembers(DeviceFirmwareActivity instance) {
    injectMDeviceFirmwareUpdatePresenter(instance, mDeviceFirmwareUpdatePresenterProvider.get());
  }

  /**
   * Static so the field can also be set without an injector instance; it writes the public field
   * directly, with no reflection.
   */
  public static void injectMDeviceFirmwareUpdatePresenter(DeviceFirmwareActivity instance,
      DeviceFirmwareUpdatePresenter mDeviceFirmwareUpdatePresenter) {
    instance.mDeviceFirmwareUpdatePresenter = mDeviceFirmwareUpdatePresenter;
  }
}
