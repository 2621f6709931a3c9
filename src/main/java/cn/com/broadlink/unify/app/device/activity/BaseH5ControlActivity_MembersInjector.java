/*
 * Supplies BaseH5ControlActivity with its BLEndpointDataManager. create wraps a Provider, and each
 * injectMembers call takes one value from it and writes it into the activity's public field. That
 * must happen before onCreate reaches initDeviceData, which uses the field whenever a "did" extra
 * is present.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseH5ControlActivity_MembersInjector implements MembersInjector<BaseH5ControlActivity> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public BaseH5ControlActivity_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
  }

  public static MembersInjector<BaseH5ControlActivity> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
    return new BaseH5ControlActivity_MembersInjector(mEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseH5ControlActivity instance) {
    // A fresh get() runs on every call. Whether instances are shared depends on how the Provider
    // is bound.
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
  }

  public static void injectMEndpointDataManager(BaseH5ControlActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }
}
