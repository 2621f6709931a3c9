/*
 * A Dagger MembersInjector that fills DeviceQrCodeShareActivity's @Inject presenter field.
 * injectMembers takes a value from the provider, and the static helper assigns it directly to the
 * public field.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceQrSharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceQrCodeShareActivity_MembersInjector implements MembersInjector<DeviceQrCodeShareActivity> {
  public final Provider<DeviceQrSharePresenter> mDeviceQrSharePresenterProvider;

  public DeviceQrCodeShareActivity_MembersInjector(
      Provider<DeviceQrSharePresenter> mDeviceQrSharePresenterProvider) {
    this.mDeviceQrSharePresenterProvider = mDeviceQrSharePresenterProvider;
  }

  public static MembersInjector<DeviceQrCodeShareActivity> create(
      Provider<DeviceQrSharePresenter> mDeviceQrSharePresenterProvider) {
    return new DeviceQrCodeShareActivity_MembersInjector(mDeviceQrSharePresenterProvider);
  }

  @Override
  public void injectMembers(DeviceQrCodeShareActivity instance) {
    // Each injection asks the provider once, so whether two activities share a presenter depends
    // on how the provider is bound.
    injectMDeviceQrSharePresenter(instance, mDeviceQrSharePresenterProvider.get());
  }

  public static void injectMDeviceQrSharePresenter(DeviceQrCodeShareActivity instance,
      DeviceQrSharePresenter mDeviceQrSharePresenter) {
    instance.mDeviceQrSharePresenter = mDeviceQrSharePresenter;
  }
}
