/*
 * Dagger members injector that fills the two @Inject fields of LinkageRoomDeviceListFragment by
 * direct assignment, so those fields cannot be private. Each field has its own Provider. The
 * static inject methods perform the same assignment without needing an injector instance.
 */
package cn.com.broadlink.unify.app.linkage.fragment;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageRoomDeviceListFragment_MembersInjector implements MembersInjector<LinkageRoomDeviceListFragment> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataMangerProvider;

  public LinkageRoomDeviceListFragment_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataMangerProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataMangerProvider = mRoomDataMangerProvider;
  }

  public static MembersInjector<LinkageRoomDeviceListFragment> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataMangerProvider) {
    return new LinkageRoomDeviceListFragment_MembersInjector(mEndpointDataManagerProvider, mRoomDataMangerProvider);
  }

  @Override
  public void injectMembers(LinkageRoomDeviceListFragment instance) {
    // Each call asks both providers for a value. Whether the same instance comes back each time
    // depends on the providers' scope, not on this class.
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMRoomDataManger(instance, mRoomDataMangerProvider.get());
  }

  public static void injectMEndpointDataManager(LinkageRoomDeviceListFragment instance,
      BLEndpointDataManager mEndpointDataManager) {
    // A plain assignment with no check, so whatever the provider returned ends up in the field.
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManger(LinkageRoomDeviceListFragment instance,
      BLRoomDataManager mRoomDataManger) {
    instance.mRoomDataManger = mRoomDataManger;
  }
}
