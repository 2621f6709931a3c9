/*
 * Fills the injected fields of LinkageDeviceH5Activity, including those declared in its parent
 * classes, from Dagger providers. The endpoint-manager provider serves two fields: the one
 * inherited through BaseH5ControlActivity and the activity's own mBLEndpointDataManager. The
 * presenter provider fills the DeviceH5Activity field.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.device.activity.BaseH5ControlActivity_MembersInjector;
import cn.com.broadlink.unify.app.device.activity.DeviceH5Activity_MembersInjector;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageDeviceH5Activity_MembersInjector implements MembersInjector<LinkageDeviceH5Activity> {
  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerAndMEndpointDataManagerProvider;

  public final Provider<DeviceH5Presenter> mDeviceH5PresenterProvider;

  public LinkageDeviceH5Activity_MembersInjector(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerAndMEndpointDataManagerProvider,
      Provider<DeviceH5Presenter> mDeviceH5PresenterProvider) {
    this.mBLEndpointDataManagerAndMEndpointDataManagerProvider = mBLEndpointDataManagerAndMEndpointDataManagerProvider;
    this.mDeviceH5PresenterProvider = mDeviceH5PresenterProvider;
  }

  public static MembersInjector<LinkageDeviceH5Activity> create(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerAndMEndpointDataManagerProvider,
      Provider<DeviceH5Presenter> mDeviceH5PresenterProvider) {
    return new LinkageDeviceH5Activity_MembersInjector(
        mBLEndpointDataManagerAndMEndpointDataManagerProvider, mDeviceH5PresenterProvider);
  }

  @Override
  public void injectMembers(LinkageDeviceH5Activity instance) {
    // Parent fields are filled through the parent injectors' static methods before this class's
    // own field.
    BaseH5ControlActivity_MembersInjector.injectMEndpointDataManager(
        instance, mBLEndpointDataManagerAndMEndpointDataManagerProvider.get());
    DeviceH5Activity_MembersInjector.injectMDeviceH5Presenter(
        instance, mDeviceH5PresenterProvider.get());
    // This is a second get() on the same provider, so whether both fields share one instance
    // depends on how that provider is scoped.
    instance.mBLEndpointDataManager = mBLEndpointDataManagerAndMEndpointDataManagerProvider.get();
  }

  /**
   * Sets only this class's own field, for callers that inject it by itself.
   */
  public static void injectMBLEndpointDataManager(
      LinkageDeviceH5Activity instance, BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }
}
