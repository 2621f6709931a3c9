/*
 * Generated Dagger members injector for DevicePayTipsActivity. It holds a Provider for
 * BLEndpointDataManager, and injectMembers() takes one instance from it and assigns the activity's
 * public mBLEndpointDataManager field.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DevicePayTipsActivity_MembersInjector implements MembersInjector<DevicePayTipsActivity> {
  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public DevicePayTipsActivity_MembersInjector(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
  }

  public static MembersInjector<DevicePayTipsActivity> create(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    return new DevicePayTipsActivity_MembersInjector(mBLEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(DevicePayTipsActivity instance) {
    // get() is called on each injection; whether it returns a shared instance depends on the
    // binding's scope.
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
  }

  public static void injectMBLEndpointDataManager(DevicePayTipsActivity instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }
}
