/*
 * Implements Dagger's MembersInjector for AddDeviceRMListActivity. It fills that activity's two
 * @Inject fields from the providers it is built with.
 */
package cn.com.broadlink.unify.app.product.view.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceRMListActivity_MembersInjector implements MembersInjector<AddDeviceRMListActivity> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public AddDeviceRMListActivity_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
  }

  public static MembersInjector<AddDeviceRMListActivity> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider) {
    return new AddDeviceRMListActivity_MembersInjector(mEndpointDataManagerProvider, mRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(AddDeviceRMListActivity instance) {
    // Calls get() on each provider on every injection, so whether the managers are shared or new
    // depends on how the providers are scoped.
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
  }

  /**
   * Static setters write the public field directly, so a caller holding an instance can assign one
   * field without a full injectMembers pass.
   */
  public static void injectMEndpointDataManager(AddDeviceRMListActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(AddDeviceRMListActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }
}
