/*
 * Fills the two presenter fields of a DeviceIFTTTListActivity from Providers, which are passed in
 * through the constructor or through create. injectMembers asks each Provider for one value per
 * call, the list presenter first and the modify presenter second. It assigns them through static
 * setters that write the fields directly, so those activity fields must stay accessible from this
 * package. Whether each call returns a new presenter or a shared one depends on the bindings
 * behind the Providers.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTListPresenter;
import cn.com.broadlink.unify.app.device.presenter.DeviceIFTTTModifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceIFTTTListActivity_MembersInjector implements MembersInjector<DeviceIFTTTListActivity> {
  /**
   * Supplies the presenter that loads the device's rule list.
   */
  public final Provider<DeviceIFTTTListPresenter> mDevNotifyPresenterProvider;

  /**
   * Supplies the presenter that saves, toggles and deletes rules.
   */
  public final Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider;

  public DeviceIFTTTListActivity_MembersInjector(Provider<DeviceIFTTTListPresenter> mDevNotifyPresenterProvider,
      Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider) {
    this.mDevNotifyPresenterProvider = mDevNotifyPresenterProvider;
    this.mDeviceNotificationAddPresenterProvider = mDeviceNotificationAddPresenterProvider;
  }

  public static MembersInjector<DeviceIFTTTListActivity> create(
      Provider<DeviceIFTTTListPresenter> mDevNotifyPresenterProvider,
      Provider<DeviceIFTTTModifyPresenter> mDeviceNotificationAddPresenterProvider) {
    return new DeviceIFTTTListActivity_MembersInjector(mDevNotifyPresenterProvider, mDeviceNotificationAddPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceIFTTTListActivity instance) {
    injectMDevNotifyPresenter(instance, mDevNotifyPresenterProvider.get());
    injectMDeviceNotificationAddPresenter(instance, mDeviceNotificationAddPresenterProvider.get());
  }

  public static void injectMDevNotifyPresenter(DeviceIFTTTListActivity instance,
      DeviceIFTTTListPresenter mDevNotifyPresenter) {
    instance.mDevNotifyPresenter = mDevNotifyPresenter;
  }

  public static void injectMDeviceNotificationAddPresenter(DeviceIFTTTListActivity instance,
      DeviceIFTTTModifyPresenter mDeviceNotificationAddPresenter) {
    // A plain field write with no null check; the activity uses the presenter right after
    // injection in onCreate.
    instance.mDeviceNotificationAddPresenter = mDeviceNotificationAddPresenter;
  }
}
