/*
 * Dagger members injector for SubDeviceHintActivity. It holds one provider per injected field.
 * injectMembers takes one instance from each provider and writes it straight into the activity's
 * public fields. The static inject methods set a single field each, so callers can fill fields one
 * at a time.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SubDeviceHintActivity_MembersInjector implements MembersInjector<SubDeviceHintActivity> {
  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public SubDeviceHintActivity_MembersInjector(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
  }

  public static MembersInjector<SubDeviceHintActivity> create(
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    // Factory used in place of the constructor; it only wraps the two providers.
    return new SubDeviceHintActivity_MembersInjector(mBLEndpointDataManagerProvider, mRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(SubDeviceHintActivity instance) {
    // get() is called on each injectMembers call, so whether instances are shared depends on the
    // provider's binding scope.
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
  }

  public static void injectMBLEndpointDataManager(SubDeviceHintActivity instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }

  public static void injectMRoomDataManager(SubDeviceHintActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }
}
