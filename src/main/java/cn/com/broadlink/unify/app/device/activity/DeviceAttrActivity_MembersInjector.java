/*
 * Supplies DeviceAttrActivity with its DeviceAttrPresenter. injectMembers pulls one value from the
 * Provider given to create or the constructor, then writes it into the activity's
 * mDeviceAttrPresenter field through the static helper. That helper can also be called directly
 * with an explicit presenter, bypassing the Provider.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceAttrPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceAttrActivity_MembersInjector implements MembersInjector<DeviceAttrActivity> {
  public final Provider<DeviceAttrPresenter> mDeviceAttrPresenterProvider;

  public DeviceAttrActivity_MembersInjector(
      Provider<DeviceAttrPresenter> mDeviceAttrPresenterProvider) {
    this.mDeviceAttrPresenterProvider = mDeviceAttrPresenterProvider;
  }

  public static MembersInjector<DeviceAttrActivity> create(
      Provider<DeviceAttrPresenter> mDeviceAttrPresenterProvider) {
    return new DeviceAttrActivity_MembersInjector(mDeviceAttrPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceAttrActivity instance) {
    injectMDeviceAttrPresenter(instance, mDeviceAttrPresenterProvider.get());
  }

  public static void injectMDeviceAttrPresenter(DeviceAttrActivity instance,
      DeviceAttrPresenter mDeviceAttrPresenter) {
    instance.mDeviceAttrPresenter = mDeviceAttrPresenter;
  }
}
