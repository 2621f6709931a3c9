/*
 * Fills the injected fields of a DeviceH5Activity from two Providers, which are passed in through
 * the constructor or through create. injectMembers asks each Provider for a value once per call.
 * The endpoint data manager goes first, through the parent activity's injector, and the presenter
 * second, through this class's static setter.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceH5Activity_MembersInjector implements MembersInjector<DeviceH5Activity> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<DeviceH5Presenter> mDeviceH5PresenterProvider;

  public DeviceH5Activity_MembersInjector(Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<DeviceH5Presenter> mDeviceH5PresenterProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mDeviceH5PresenterProvider = mDeviceH5PresenterProvider;
  }

  public static MembersInjector<DeviceH5Activity> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<DeviceH5Presenter> mDeviceH5PresenterProvider) {
    return new DeviceH5Activity_MembersInjector(mEndpointDataManagerProvider, mDeviceH5PresenterProvider);
  }

  @Override
  public void injectMembers(DeviceH5Activity instance) {
    // The endpoint data manager field belongs to the parent activity, so this call hands it to the
    // parent's injector rather than setting it here.
    BaseH5ControlActivity_MembersInjector.injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMDeviceH5Presenter(instance, mDeviceH5PresenterProvider.get());
  }

  public static void injectMDeviceH5Presenter(DeviceH5Activity instance,
      DeviceH5Presenter mDeviceH5Presenter) {
    // This writes the field directly, so mDeviceH5Presenter must stay visible to this package.
    instance.mDeviceH5Presenter = mDeviceH5Presenter;
  }
}
