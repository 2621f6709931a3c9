/*
 * A Dagger MembersInjector that fills DeviceSNInputActivity's @Inject DeviceInfoModifyPresenter
 * field. injectMembers takes a value from the provider, and the static helper writes it directly
 * into the public field.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSNInputActivity_MembersInjector implements MembersInjector<DeviceSNInputActivity> {
  public final Provider<DeviceInfoModifyPresenter> mDeviceAttrPresenterProvider;

  public DeviceSNInputActivity_MembersInjector(
      Provider<DeviceInfoModifyPresenter> mDeviceAttrPresenterProvider) {
    this.mDeviceAttrPresenterProvider = mDeviceAttrPresenterProvider;
  }

  public static MembersInjector<DeviceSNInputActivity> create(
      Provider<DeviceInfoModifyPresenter> mDeviceAttrPresenterProvider) {
    return new DeviceSNInputActivity_MembersInjector(mDeviceAttrPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceSNInputActivity instance) {
    // The provider is asked once per injection, so whether instances are shared depends on its
    // binding scope.
    injectMDeviceAttrPresenter(instance, mDeviceAttrPresenterProvider.get());
  }

  public static void injectMDeviceAttrPresenter(DeviceSNInputActivity instance,
      DeviceInfoModifyPresenter mDeviceAttrPresenter) {
    instance.mDeviceAttrPresenter = mDeviceAttrPresenter;
  }
}
