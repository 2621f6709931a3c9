/*
 * Gives a room-management activity its two data managers by setting its fields from two Dagger
 * providers. Dagger builds one injector through create, and each injectMembers call then asks each
 * provider for a value. The room data manager is set first and the endpoint data manager second.
 */
package cn.com.broadlink.unify.app.family.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RoomManagementActivity_MembersInjector implements MembersInjector<RoomManagementActivity> {
  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;
  
  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;
  
  public RoomManagementActivity_MembersInjector(Provider<BLRoomDataManager> mRoomDataManagerProvider, Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
  }
  
  /**
   * Static factory: it only wraps the two providers, so no provider is asked for a value until
   * injectMembers runs.
   */
  public static MembersInjector<RoomManagementActivity> create(Provider<BLRoomDataManager> roomDataManagerProvider, Provider<BLEndpointDataManager> endpointDataManagerProvider) {
    return new RoomManagementActivity_MembersInjector(roomDataManagerProvider, endpointDataManagerProvider);
  }
  
  public static void injectMBLEndpointDataManager(RoomManagementActivity activity, BLEndpointDataManager endpointDataManager) {
    activity.mBLEndpointDataManager = endpointDataManager;
  }
  
  public static void injectMRoomDataManager(RoomManagementActivity activity, BLRoomDataManager roomDataManager) {
    activity.mRoomDataManager = roomDataManager;
  }
  
  /**
   * Calls get() once on each provider for each activity. Whether the same manager instance is
   * reused depends on how each provider is scoped.
   */
  public void injectMembers(RoomManagementActivity activity) {
    injectMRoomDataManager(activity, this.mRoomDataManagerProvider.get());
    injectMBLEndpointDataManager(activity, this.mBLEndpointDataManagerProvider.get());
  }
}
