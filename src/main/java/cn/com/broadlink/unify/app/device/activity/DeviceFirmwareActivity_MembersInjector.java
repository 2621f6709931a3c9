package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceFirmwareUpdatePresenter;

import h.a;

/**
 * Assigns the activity's presenter field from a provider. The activity reads it in initView, so
 * injection must happen before that.
 */
public final class DeviceFirmwareActivity_MembersInjector implements a<DeviceFirmwareActivity> {
  public final i.a.a<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider;

  public DeviceFirmwareActivity_MembersInjector(
      i.a.a<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider) {
    this.mDeviceFirmwareUpdatePresenterProvider = mDeviceFirmwareUpdatePresenterProvider;
  }

  public static a<DeviceFirmwareActivity> create(
      i.a.a<DeviceFirmwareUpdatePresenter> mDeviceFirmwareUpdatePresenterProvider) {
    return new DeviceFirmwareActivity_MembersInjector(mDeviceFirmwareUpdatePresenterProvider);
  }

  @Override
  public void injectMembers(DeviceFirmwareActivity instance) {
    // Each call reassigns the field with whatever the provider's get() returns.
    injectMDeviceFirmwareUpdatePresenter(instance, mDeviceFirmwareUpdatePresenterProvider.get());
  }

  public static void injectMDeviceFirmwareUpdatePresenter(DeviceFirmwareActivity instance,
      DeviceFirmwareUpdatePresenter mDeviceFirmwareUpdatePresenter) {
    instance.mDeviceFirmwareUpdatePresenter = mDeviceFirmwareUpdatePresenter;
  }
}
