/*
 * Supplies DeviceGroupSetActivity's two presenter fields from Dagger providers. injectMembers
 * pulls one instance from each provider and writes it into the activity's public fields. The
 * static inject methods perform each single assignment on their own.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter;
import cn.com.broadlink.unify.app.device.presenter.DeviceInfoModifyPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceGroupSetActivity_MembersInjector implements MembersInjector<DeviceGroupSetActivity> {
  public final Provider<DeviceInfoModifyPresenter> mDeviceInfoModifyPresenterProvider;

  public final Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider;

  public DeviceGroupSetActivity_MembersInjector(
      Provider<DeviceInfoModifyPresenter> mDeviceInfoModifyPresenterProvider,
      Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider) {
    this.mDeviceInfoModifyPresenterProvider = mDeviceInfoModifyPresenterProvider;
    this.mDeviceGroupListSetPresenterProvider = mDeviceGroupListSetPresenterProvider;
  }

  public static MembersInjector<DeviceGroupSetActivity> create(
      Provider<DeviceInfoModifyPresenter> mDeviceInfoModifyPresenterProvider,
      Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider) {
    return new DeviceGroupSetActivity_MembersInjector(mDeviceInfoModifyPresenterProvider, mDeviceGroupListSetPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceGroupSetActivity instance) {
    // Every call to injectMembers asks each provider again, so the instance depends on the
    // provider's scope.
    injectMDeviceInfoModifyPresenter(instance, mDeviceInfoModifyPresenterProvider.get());
    injectMDeviceGroupListSetPresenter(instance, mDeviceGroupListSetPresenterProvider.get());
  }

  public static void injectMDeviceInfoModifyPresenter(DeviceGroupSetActivity instance,
      DeviceInfoModifyPresenter mDeviceInfoModifyPresenter) {
    instance.mDeviceInfoModifyPresenter = mDeviceInfoModifyPresenter;
  }

  public static void injectMDeviceGroupListSetPresenter(DeviceGroupSetActivity instance,
      DeviceGroupListSetPresenter mDeviceGroupListSetPresenter) {
    instance.mDeviceGroupListSetPresenter = mDeviceGroupListSetPresenter;
  }
}
