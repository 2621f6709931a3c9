/*
 * Dagger member injector that sets the two data-manager fields of BwpRoomSelectActivity from
 * providers. injectMembers asks each provider for one instance per call and assigns it through
 * static setters, which can also be called on their own. The activity relies on this injection
 * before it loads its room data.
 */
package cn.com.broadlink.unify.app.account.activity.bwp;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Built through create with one provider per injected field.
 */
public final class BwpRoomSelectActivity_MembersInjector implements MembersInjector<BwpRoomSelectActivity> {
  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public BwpRoomSelectActivity_MembersInjector(Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
  }

  public static MembersInjector<BwpRoomSelectActivity> create(
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    return new BwpRoomSelectActivity_MembersInjector(mRoomDataManagerProvider, mBLEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(BwpRoomSelectActivity instance) {
    // Each injection calls get() on each provider once, so whether instances are shared across
    // activities depends on the provider's scope.
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
  }

  public static void injectMRoomDataManager(BwpRoomSelectActivity instance,
      BLRoomDataManager mRoomDataManager) {
    // Writes the public field directly, which is why the activity's injected fields are not
    // private.
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMBLEndpointDataManager(BwpRoomSelectActivity instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }
}
